/*
 * Runs the first half of an OAuth sign-in off the main thread and finishes it when the callback
 * returns to the app. doInBackground checks a stored logged-in flag; if it is unset,
 * loginToTwitter fetches a request token, keeps it in a static field and opens its authentication
 * URL with ACTION_VIEW. When an Intent whose data starts with the callback URI arrives,
 * AouthTwitter trades that request token plus the verifier for an access token, saves it with
 * TWToken and sets the flag. AouthTwitter therefore depends on loginToTwitter having stored a
 * request token first.
 */
package com.calletro.util.twitter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.calletro.app.CustomApplication;
import com.calletro.util.AppData;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterLogInAsyncTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Static, so the request token outlives the task instance that fetched it and is still there
	 * when the callback is handled.
	 */
	private static RequestToken requestToken;
	private static String oauthVerifierParam = "oauth_verifier";
	public static String TWITTER_AUTH_CALLBACK = "twitter://callback";
	public static String IS_LOGGED_IN ="is_Logged_in";

	private AsyncTaskListener<Boolean> listener;
	private Twitter twitter = null;
	private Context context;
	
	
	public TwitterLogInAsyncTask (Context ctx, AsyncTaskListener<Boolean> listener) {
		this.listener = listener;
		this.context = ctx;
		// Only the consumer key and secret are set here; the access token comes later from the
		// callback exchange in AouthTwitter.
		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(AppData.getProperty("twitterKey"));
		builder.setOAuthConsumerSecret(AppData.getProperty("twitterSecret"));
		Configuration configuration = builder.build();
		twitter = new TwitterFactory(configuration).getInstance();
	}
	
	private Boolean loginToTwitter(){
		boolean alreadyLoggedIn = isLoggedIn();
		if (alreadyLoggedIn) {
			Log.d("TwitterLogInAsyncTask", "loginToTwitter, Already Logged into twitter");
		} else {
			Log.d("TwitterLogInAsyncTask", "loginToTwitter, Try to logIn");
			try {
				// This callback URI is the prefix AouthTwitter later matches with startsWith, so
				// the two must stay identical.
				requestToken = twitter.getOAuthRequestToken(TWITTER_AUTH_CALLBACK);
				Log.d("TwitterLogInAsyncTask", "loginToTwitter, Got requestToken");
				// The sign-in page opens outside the app; its outcome comes back later as an
				// Intent, not as this method's return value.
				this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthenticationURL())));
			} catch (TwitterException e) {
				e.printStackTrace();
			}
		}
		
		// Returns true whether the user was already logged in, the browser was opened or the token
		// request failed; a failure shows only in the stack trace.
		return true;
	}
	
	/**
	 * Function to check if user is logged in to Twitter
	 * */
	private static boolean isLoggedIn() {
		// return twitter login status from Shared Preferences
		return PreferenceUtil.getInstance(CustomApplication.getAppContext()).getBooleanPref(IS_LOGGED_IN,
				false);
	}
	
	/**
	 * Returns true for a callback URI only when exchanging the verifier for an access token
	 * succeeds; the token is then saved and the user counts as logged in.
	 */
	public  boolean AouthTwitter(Intent data){
		boolean retVal = false;
		Uri uri = data.getData();
		if (uri != null
				&& uri.toString().startsWith(TWITTER_AUTH_CALLBACK)) {
			retVal = true;
			// oAuth verifier
			String verifier = uri.getQueryParameter(oauthVerifierParam);
			// Get the access token
					try {
						AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
						TWToken.save(accessToken.getToken(), accessToken.getTokenSecret());
						PreferenceUtil.getInstance(CustomApplication.getAppContext()).setBooleanPref(IS_LOGGED_IN, true);
					} catch (TwitterException e) {
						e.printStackTrace();
						retVal = false;
					}
		}
		
		return retVal;
	}
	@Override
	protected Boolean doInBackground(Void... arg0) {
		// When the flag is already set, no network call is made and true is delivered straight
		// away.
		return isLoggedIn()? true:loginToTwitter();
	}
	
	@Override
	protected void onPostExecute(Boolean result){
		// AsyncTask runs this on the main thread, so the listener may update the UI.
		listener.onTaskComplete(result);
		super.onPostExecute(result);
	}

}
