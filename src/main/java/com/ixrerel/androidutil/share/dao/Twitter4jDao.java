/*
 * Wraps one twitter4j client that every method shares, switching its access token before each
 * call. The methods are synchronized so that one call's token is not swapped out by another's. A
 * log-in runs in two steps: retrieveRequestToken keeps the request token in a field, and authorize
 * later spends it with the verifier from the callback. getUserName and tweet take the user's saved
 * token on each call.
 */
package com.ixrerel.androidutil.share.dao;

import android.util.Log;

import com.ixrerel.androidutil.common.exception.DaoException;
import com.ixrerel.androidutil.share.dto.TwitterToken;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * {@link TwitterDao} through twitter4j, with the application's consumer key and secret.
 */
public class Twitter4jDao implements TwitterDao {

	private static final String LOG_TAG = Twitter4jDao.class.getSimpleName();
	private static final String TWITTER_USER_NAME_PREFIX = "@";

	private final String callback;
	private final Twitter twitter;
	/**
	 * Set by retrieveRequestToken and cleared by a successful authorize; null means no log-in is
	 * pending.
	 */
	private RequestToken requestToken;

	public Twitter4jDao(String consumerKey, String consumerSecret, String callback, boolean debugEnabled) {
		this.callback = callback;
		ConfigurationBuilder cb = new ConfigurationBuilder();
		cb.setDebugEnabled(debugEnabled).setOAuthConsumerKey(consumerKey).setOAuthConsumerSecret(consumerSecret);
		twitter = new TwitterFactory(cb.build()).getInstance();
	}

	@Override
	public String getCallback() {
		return callback;
	}

	@Override
	public synchronized String getUserName(TwitterToken accessToken) throws DaoException {
		if (accessToken == null) {
			return null;
		}
		// The shared client keeps this token for later calls until another call replaces it.
		twitter.setOAuthAccessToken(new AccessToken(accessToken.getToken(), accessToken.getSecret()));
		try {
			User user = twitter.verifyCredentials();
			// The screen name gets the prefix, e.g. jdoe gives "@jdoe".
			return user == null ? null : TWITTER_USER_NAME_PREFIX + user.getScreenName();
		} catch (TwitterException e) {
			// A rejected token (401) means the user has to log in again; other failures are
			// errors.
			if (e.getStatusCode() == 401) {
				return null;
			}
			throw new DaoException(e);
		}
	}

	@Override
	public synchronized String retrieveRequestToken() throws DaoException {
		try {
			// Drops any user's token left by an earlier call before a new log-in starts.
			twitter.setOAuthAccessToken(null);
			requestToken = twitter.getOAuthRequestToken(callback);
			return requestToken.getAuthorizationURL();
		} catch (TwitterException e) {
			throw new DaoException(e);
		}
	}

	@Override
	public synchronized TwitterToken authorize(String oauthVerifier) throws DaoException {
		if (requestToken == null) {
			throw new DaoException("No log-in was started");
		}
		try {
			AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, oauthVerifier);
			// A failed exchange throws before this line, so the request token stays set.
			requestToken = null;
			return new TwitterToken(accessToken.getToken(), accessToken.getTokenSecret());
		} catch (TwitterException e) {
			throw new DaoException(e);
		}
	}

	@Override
	public synchronized boolean tweet(TwitterToken accessToken, String text) throws DaoException {
		// accessToken must be non-null here; unlike getUserName, this method does not check it.
		twitter.setOAuthAccessToken(new AccessToken(accessToken.getToken(), accessToken.getSecret()));
		try {
			Status status = twitter.updateStatus(text);
			Log.d(LOG_TAG, "tweet: status = " + status);
			// A null status counts as not posted, while failures raise a DaoException instead.
			return status != null;
		} catch (TwitterException e) {
			throw new DaoException(e);
		}
	}
}
