package com.calletro.util.twitter;

import android.util.Log;

import com.calletro.util.exception.APException;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

import winterwell.jtwitter.OAuthSignpostClient;
import winterwell.jtwitter.Twitter;

/**
 * Handles the signpost OAuth flow against the Twitter endpoints and posts tweets through jtwitter.
 */
public class TwitterDataService {

	private final static String TAG = TwitterDataService.class.getName();
	
	private OAuthProvider provider;
	private OAuthConsumer consumer;
	private String authToken;
	public static final String OAUTH_VERIFIER = "oauth_verifier";
	/**
	 * Twitter's classic status length limit.
	 */
	public static final int TWEET_MAX_LEN = 140;
	
	private static final String MENTION_PREFIX = "@"; 
	
	public TwitterDataService(String consumerKey, String consumerSecret, String authToken, boolean sandBox) {
		Log.d(TAG,"Consumer key: " + consumerKey);
		consumer = new CommonsHttpOAuthConsumer(consumerKey, consumerSecret);
		provider = new CommonsHttpOAuthProvider(
				"https://api.twitter.com/oauth/request_token",
		        "https://api.twitter.com/oauth/access_token",
		        "https://api.twitter.com/oauth/authorize");
		
	}
	
	/**
	 * Always returns true.
	 */
	public boolean authentify(TWToken token){
		// The token is not validated against Twitter
		return true;
	}
	
	public void retrieveAccessToken(String oauthVerifier) throws APException.APTwitterException{
		try {
			// Needs retrieveRequestToken to have been called first on this same consumer, which
			// holds the request token.
			provider.retrieveAccessToken(consumer, oauthVerifier);
			TWToken.save(consumer.getToken(), consumer.getTokenSecret());
		} catch(Exception e) {
			throw new APException.APTwitterException(e);
		}
	}
	
	/**
	 * Retrieves consumer's request token that is used to ask for a user credentials
	 * @param callbackUrl Application callback via Intent
	 * @return URL where user has to enter his credentials. Shall be shown by WebView
	 * @throws APException 
	 */
	public String retrieveRequestToken(String callbackUrl) throws APException {
		try {
			// Returns the authorize URL; the request token stays inside the consumer for the
			// access step.
			return provider.retrieveRequestToken(consumer, callbackUrl);
		} catch(Exception e) {
			throw new APException.APTwitterException(e);
		}
	}
	
	
	/**
	 * Sends tweet message
	 * @param msg Message to be send
	 * @return true if success
	 */
	public boolean tweet(String msg) {
		// Any exception, including missing saved credentials, results in false.
		try{
			// Load the user's token from preferences
			TWToken token = TWToken.loadFromPreferences();
			authentify(token);
			
			OAuthSignpostClient client =
				new OAuthSignpostClient(  consumer.getConsumerKey(),
										  consumer.getConsumerSecret(),
										  token.getToken(), token.getSecret());
			
			Twitter twitter = new Twitter(null, client);
			twitter.setStatus(msg);
		} catch (Exception e) {
			new APException.APTwitterException(e);
			return false;
		}
		return true;
	}
}
