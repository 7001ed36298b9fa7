/*
 * Wraps one twitter4j client to run the OAuth flow and post for the user. A login starts with
 * retrieveRequestToken, which returns the URL the user opens. The verifier that comes back is
 * passed to authorize, which turns it into an access token held in the accessToken field.
 * getAccessToken exposes that token so a caller can keep it and later hand it to authentify,
 * reusing the account without the browser step. tweet and getUserName act as whichever account the
 * client currently holds a token for.
 */
package com.minotia.deportes.android.twitter.dataservice;

import android.content.Context;
import android.util.Log;

import com.minotia.deportes.android.common.dto.Token;
import com.minotia.deportes.android.common.exception.DataServiceException;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterDataServiceImpl2 implements TwitterDataService {

    private static final String LOG_TAG = TwitterDataServiceImpl2.class.getName();

    public static final int TWEET_MAX_LEN = 140;
    
    private static final String TWITTER_USER_NAME_PREFIX = "@";


    public static final String OAUTH_VERIFIER = "oauth_verifier";

    /**
     * Sent with each request-token call; the authorization page returns the user here together
     * with the verifier.
     */
    private String callback;

    private Twitter twitter;
    private AccessToken accessToken;

    public TwitterDataServiceImpl2(String key, String secret, String callbackUrl, boolean debugEnabled) {

        this.callback = callbackUrl;

        Log.d(LOG_TAG, "Consumer key: " + key);

        // The consumer key and secret identify the app only; no user token is set until authorize
        // or authentify runs.
        ConfigurationBuilder cb = new ConfigurationBuilder();
        cb.setDebugEnabled(debugEnabled)
        .setOAuthConsumerKey(key)
        .setOAuthConsumerSecret(secret);
        TwitterFactory tf = new TwitterFactory(cb.build());
        twitter = tf.getInstance();
    }
    
    @Override
    public String getUserName(Context context) throws DataServiceException {
    	String result = null;
        try {
            // Asks Twitter for the account behind the current token. A TwitterException yields
            // null instead of an exception, and a screen name abc becomes "@abc".
            User user = twitter.verifyCredentials();
            Log.d(LOG_TAG, "getUserName: User = " + user);
            if (user != null) {
                Log.d(LOG_TAG, "getUserName: " + user.getScreenName());

                result = TWITTER_USER_NAME_PREFIX + user.getScreenName();
            }
        } catch (TwitterException e) {}
        
        return result;
    }

    @Override
    public String retrieveRequestToken() throws DataServiceException {
        String url = null;
        try {

            // Drops any token set by authentify or an earlier authorize, so the new request token
            // starts a fresh authorization.
            twitter.setOAuthAccessToken(null);
            RequestToken requestToken = twitter.getOAuthRequestToken(callback);

            Log.d(LOG_TAG, "Request token: " + requestToken);

            url = requestToken.getAuthorizationURL();
            Log.d(LOG_TAG, "retrieveRequestToken: authUrl = " + url);
        }
        catch(TwitterException e) {
            throw new DataServiceException(e);
        }
        return url;
    }

    @Override
    public void authorize(String oauthVerifier) throws DataServiceException {
        try {
            // The verifier is exchanged together with the request token this same client kept from
            // retrieveRequestToken, so that call must come first on this instance.
            accessToken = twitter.getOAuthAccessToken(oauthVerifier);
            Log.d(LOG_TAG, "authorize: accessToken = " + accessToken);

        } catch (TwitterException e) {
            throw new DataServiceException(e);
        }
    }



    @Override
    public boolean tweet(String tweet) throws DataServiceException {
        boolean result = false;
        try {
            // True only when Twitter returned the posted status; failures arrive as
            // DataServiceException rather than as false.
            Status status = twitter.updateStatus(tweet);
            Log.d(LOG_TAG, "tweet: status = " + status);
            if (status != null) {
                Log.d(LOG_TAG, "tweet: status.getText() = " + status.getText());

                result = true;
            }

        } catch (TwitterException e) {
            throw new DataServiceException(e);
        }

        return result;
    }
    
    @Override
    public Token getAccessToken() {
    	// Null until authorize or authentify has set a token.
    	return (accessToken != null) ? new Token(accessToken.getToken(), accessToken.getTokenSecret()) : null;
    }


	@Override
	public boolean authentify(Token mAccessToken) {
		// The argument is dereferenced, so it must not be null. The result is always true because
		// nothing is checked with Twitter here.
		accessToken = new AccessToken(mAccessToken.getToken(), mAccessToken.getSecret());
        twitter.setOAuthAccessToken(accessToken);
        return true;
	}
}
