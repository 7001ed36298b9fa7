/*
 * Posts tweets from an activity and runs a login flow first when no stored credentials exist.
 * tweet checks isAuthenticated: with a stored token and secret it shows a TweetDialog directly;
 * otherwise it starts a TwitterAuthUrlTask, whose TwitterAuthTaskListener shows a progress dialog
 * and then opens a TwitterAuthDialog on the URL the task returns. TweetTaskListener calls tweet
 * again once its task completes, so the credential check runs a second time. Callers of
 * getServiceInstance all share one lazily created TwitterDataService.
 */
package com.calletro.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.util.twitter.TWToken;
import com.calletro.util.twitter.TweetDialog;
import com.calletro.util.twitter.TwitterAuthDialog;
import com.calletro.util.twitter.TwitterAuthUrlTask;
import com.calletro.util.twitter.TwitterDataService;

import unnamed.AuthDialogDismissListener;
import unnamed.TweetDialogListener;
import unnamed.AuthDialogListener;
import unnamed.AuthDialogCancelListener;

public class TwitterUtil
{
	private static TwitterDataService dataService = null;
	public  static String TWITTER_AUTH_CALLBACK = "twitter://callback";

	/**
	 * Synchronized so that concurrent first calls build only one service. The key, secret and
	 * callback are read once, so later changes to these properties do not reach the cached
	 * instance.
	 */
	public static synchronized TwitterDataService getServiceInstance()
	{
		if (dataService == null)
		{
			String consumerKey    = AppData.getProperty("twitterKey");
			String consumerSecret = AppData.getProperty("twitterSecret");
			String callbackUrl    = TWITTER_AUTH_CALLBACK;

			boolean setVerifier = true;

			dataService = new TwitterDataService(consumerKey, consumerSecret, callbackUrl, setVerifier);
		}
		return dataService;
	}

	/**
	 * Both the token and the secret must be non-empty; if either is missing, the user counts as
	 * logged out.
	 */
	public static boolean isAuthenticated() {
		TWToken twToken = TWToken.loadFromPreferences();

		String token = twToken.getToken();
		String secret = twToken.getSecret();

		return !StringUtil.isEmpty(token) && !StringUtil.isEmpty(secret);
	}
	
	public interface TweetListener {
    	public void onSuccess();
    	public void onCancel();
    	public void onError();
    }
	
	/**
	 * Full `Login with twitter` flow.
	 */
	public static void logIn(Activity activity, String tweetText, final TweetListener listener) {
		// Uses the same auth listener as tweet, but the three-argument constructor gives it an
		// empty tweet URL.
		AsyncTaskListener atl = new TwitterAuthTaskListener(activity, tweetText, listener);
		new TwitterAuthUrlTask(atl).execute();
	}

	/**
	 * Verify that you have token+secret, call login flow and tweet.
	 */
	public static void tweet(Activity activity, String tweetText) {
		tweet(activity, tweetText, null, null);
	}

	public static void tweet(Activity activity, String tweetText, TweetListener listener) {
		tweet(activity, tweetText, null, listener);
	}

	public static void tweet(Activity activity, String tweetText, String tweetUrl, TweetListener listener) {
		try {
			if (isAuthenticated()) {
				new TweetDialog(activity, tweetText, tweetUrl, new TweetDialogListener(listener)).show();
			} else {
				AsyncTaskListener atl = new TwitterAuthTaskListener(activity, tweetText, tweetUrl, listener);
				new TwitterAuthUrlTask(atl).execute();
			}
		} catch (Throwable e) {
			// Any failure, including one thrown while a dialog is being built, is wrapped in an
			// APTwitterException and reported through onError when a listener was given.
			new APException.APTwitterException(e);

			if (null != listener) {
				listener.onError();
			}
		}
	}
	
	/**
	 * Receives the callbacks of the auth-URL task. It holds the tweet's text and URL and the
	 * caller's listener, so the auth dialogs it opens can carry the tweet forward. The progress
	 * dialog is built in the constructor and is shown while the task runs.
	 */
	public static final class TwitterAuthTaskListener implements AsyncTaskListener {
		public  Activity         activity;
		public  TweetListener    listener;
		
		public  String		     tweetText;
		public  String		     tweetUrl;
		
		public  ProgressDialog   progressDialog;
		
		public TwitterAuthTaskListener(Activity activity, String tweetText, TweetListener listener) {
			this(activity, tweetText, "", listener);
		}
		
		public TwitterAuthTaskListener(Activity activity, String tweetText, String tweetUrl, TweetListener listener) {
			this.activity = activity;
			this.tweetText = tweetText;
			this.tweetUrl = tweetUrl;
			this.listener = listener;
			
	        this.progressDialog = new ProgressDialog(activity);
	        this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        this.progressDialog.setMessage("Loading...");
		}
		
		@Override
		public final void onTaskStart() {
			progressDialog.show();
		}

		@Override
		public final void onTaskComplete(Object result) {
			// The task's result is taken to be the authorization URL; a result that is not a
			// String fails the cast here.
			String url = (String) result;
			TwitterAuthDialog authDialog = new TwitterAuthDialog(activity, url, TWITTER_AUTH_CALLBACK, new AuthDialogListener(this));
			// Hidden only after the auth dialog is built, so the loading indicator stays up while
			// that dialog is being constructed.
			progressDialog.hide();
			
			authDialog.setOnCancelListener(new AuthDialogCancelListener(this));
			authDialog.setOnDismissListener(new AuthDialogDismissListener(this));
			authDialog.show();
		}
		
		@Override
		public final void handleException(Exception e) {
			
			if (null != listener) {
				listener.onError();
			}
			
			progressDialog.hide();
		}

		private void showAuthDialog(String url) {
			TwitterAuthDialog authDialog = new TwitterAuthDialog(activity, url, TWITTER_AUTH_CALLBACK, new AuthDialogListener(this));
			progressDialog.hide();
			
			authDialog.setOnCancelListener(new AuthDialogCancelListener(this));
			authDialog.setOnDismissListener(new AuthDialogDismissListener(this));
			authDialog.show();
		}
		
	}
	
	/**
	 * Finishes a tweet after another task ends: on success it runs tweet again with the saved
	 * text, URL and listener, and on failure it goes straight to onError.
	 */
	public static final class TweetTaskListener implements AsyncTaskListener {
		private Activity activity;
		private String   tweetText;
		private String   tweetUrl;
		private TweetListener listener;
		
		public TweetTaskListener(Activity activity, String tweetText, String tweetUrl, TweetListener listener) {
			this.activity = activity;
			this.tweetText = tweetText;
			this.tweetUrl = tweetUrl;
			this.listener = listener;
		}
		
		@Override
		public final void onTaskStart() {
			
		}

		@Override
		public final void onTaskComplete(Object result) {
			retryTweet();
		}
		
		@Override
		public final void handleException(Exception e) {
			if (null != listener) {
				listener.onError();
			}
		}

		private void retryTweet() {
			TwitterUtil.tweet(activity, tweetText, tweetUrl, listener);
		}
	
	}
	
}
