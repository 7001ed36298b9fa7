/*
 * Drives Twitter login with twitter4j through static shared state: a lazily built Twitter client
 * and the current request token. logIn builds the client and starts RequestTokenTask, whose result
 * goes to a TwitterRequestTokenListener. showAuthDialog opens a TwitterAuthDialog aimed at
 * TWITTER_AUTH_CALLBACK, and AccessTokenTask trades the request token plus a verifier for an
 * access token. Both tasks read serviceInstance directly, so getServiceInstance must have run
 * before either executes. AccessTokenTask also needs setRequestToken to have been called first.
 */
package com.calletro.util.twitter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Window;

import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.util.ui.Toaster;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

import unnamed.TwitterRequestTokenListener;
import unnamed.TwitterAuthDialogListener;
import unnamed.TwitterAuthCancelListener;

public class TwitterAuthenticationUtil {

	/**
	 * Cached client shared by every caller and by both tasks; it holds whatever stored token
	 * existed when it was built.
	 */
	private static Twitter serviceInstance = null;
	private static TwitterDataService dataService;
	private static String AUTH_URL_PREF_KEY = "auth_url";
	private static String OAUTH_VERIFIER_PARAM = "oauth_verifier";
	private static String OAUTH_TOKEN_PARAM = "oauth_token";
	private static RequestToken requestToken = null;

	/**
	 * Passed to both the request-token call and the auth dialog, so the dialog intercepts the same
	 * URL the request named.
	 */
	public static String TWITTER_AUTH_CALLBACK = "twitter://callback";
	
	/**
	 * Fetches the access token for an OAuth verifier.
	 * 
	 */
	public static final class AccessTokenTask extends
			AsyncTask<String, Void, AccessToken> {
		private AsyncTaskListener<AccessToken> listener;
		private Exception error = null;

		public AccessTokenTask(AsyncTaskListener<AccessToken> listener) {
			this.listener = listener;
		}

		@Override
		protected AccessToken doInBackground(String... params) {
			return fetchAccessToken(params);

		}

		/**
		 * Runs on the background thread; a failure is kept and reported later on the UI thread.
		 */
		private AccessToken fetchAccessToken(String[] params) {
			AccessToken accessToken = null;
			try {
				String oauth_verifier = (String) params[0];
				// serviceInstance is used without a null check, and getRequestToken must hold the
				// matching request token. Only a TwitterException is stored in error.
				accessToken = serviceInstance.getOAuthAccessToken(
						getRequestToken(), oauth_verifier);
			} catch (TwitterException e) {
				Log.d("TwitterOAuthUtil", "TwitterException: " + e.toString());
				error = e;
				e.printStackTrace();
			}

			return accessToken;

		}

		@Override
		protected void onPostExecute(AccessToken accessToken) {
			notifyAccessToken(accessToken);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			listener.onTaskStart();

		}

		/**
		 * Runs on the UI thread from onPostExecute; one listener callback fires, chosen by whether
		 * fetchAccessToken stored an error.
		 */
		private void notifyAccessToken(AccessToken accessToken) {
			super.onPostExecute(accessToken);
			if (error == null) {
				listener.onTaskComplete(accessToken);
			} else {
				listener.handleException(error);
			}
		}
	}

	static final class RequestTokenTask extends
			AsyncTask<Void, Void, RequestToken> {

		private AsyncTaskListener<RequestToken> listener;
		private Exception error = null;

		public RequestTokenTask(AsyncTaskListener<RequestToken> listener) {
			this.listener = listener;
		}

		@Override
		protected RequestToken doInBackground(Void... params) {
			return fetchRequestToken();
		}

		@Override
		protected void onPostExecute(RequestToken requestToken) {
			if (error == null) {
				listener.onTaskComplete(requestToken);
			} else {
				listener.handleException(error);
			}
		}

		@Override
		protected void onPreExecute() {
			listener.onTaskStart();
		}

		/**
		 * A TwitterException is wrapped as APTwitterException and kept. The task then returns
		 * null, which onPostExecute does not pass on because error is set.
		 */
		private RequestToken fetchRequestToken() {
			RequestToken requestToken = null;
			try {
				requestToken = serviceInstance.getOAuthRequestToken(
						TWITTER_AUTH_CALLBACK);
			} catch (TwitterException e) {
				error = new APException.APTwitterException(e);
			}
			return requestToken;
		}

		private void notifyRequestToken(RequestToken requestToken) {
			if (error == null) {
				listener.onTaskComplete(requestToken);
			} else {
				listener.handleException(error);
			}
		}
	}

	/**
	 * The argument is ignored. Clearing the cache makes the next getServiceInstance build a client
	 * from the tokens stored at that moment, such as newly saved ones.
	 */
	public static void clearServiceInstance(Twitter twitter4j) {
		serviceInstance = null;

	}

	/**
	 * Synchronized so that concurrent first calls build only one client. The tokens loaded from
	 * preferences may be null, and the client is still built with them.
	 */
	public static synchronized Twitter getServiceInstance() {
		if (null == serviceInstance) {
			ConfigurationBuilder builder = new ConfigurationBuilder();
			builder.setOAuthConsumerKey(AppData
					.getProperty("twitterKey"));
			builder.setOAuthConsumerSecret(AppData
					.getProperty("twitterSecret"));
			TWToken token = TWToken.loadFromPreferences();
			builder.setOAuthAccessToken(token.getToken());
			builder.setOAuthAccessTokenSecret(token.getSecret());
			Configuration configuration = builder.build();
			serviceInstance = new TwitterFactory(configuration).getInstance();

		}
		return serviceInstance;

	}
	
	/**
	 * Reads preferences on each call instead of using the cached client; returns true only when
	 * StringUtil.isEmpty reports neither the token nor the secret as empty.
	 */
	public static boolean isAuthenticated(){
		TWToken token = TWToken.loadFromPreferences();
		String tokenString = token.getToken();
		String tokenSecret = token.getSecret();
		boolean isAuthenticated = true;
		if(StringUtil.isEmpty(tokenString) ||
				StringUtil.isEmpty(tokenSecret)){
			isAuthenticated = false;
		}
		return isAuthenticated;
	}
	
	public static void logIn(final Activity context,
			TwitterLoginListener listener) {
		if (!isAuthenticated()) {
			Log.d("TwitterOAuthUtil", "is not Authenticated");
			// This log line itself calls getServiceInstance, so the client exists before the task
			// reads serviceInstance directly; the next call returns the same cached instance.
			Log.d("TwitterOAuthUtil", "getServiceInstance()"
					+ getServiceInstance().toString());
			getServiceInstance();

			Log.d("TwitterOAuthUtil", "got twitter getServiceInstance");
			RequestTokenTask task = new RequestTokenTask(new TwitterRequestTokenListener(context,
					listener));
			task.execute(new Void[] {});
		} else {
			Toaster.makeToast(context, "Already Logged into twitter");

		}
	}

	public static void showAuthDialog(Context context, String authUrl,
			TwitterLoginListener listener) {
		showAuthDialogInternal(context, authUrl, listener);
	}

	private static void showAuthDialogInternal(Context context, String authUrl,
			TwitterLoginListener listener) {

		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage("Loading...");

		Log.d("TwitterOAuthUtil", "authenticationURL: " + authUrl);

		// The dialog reduces this callback to its scheme, twitter, when it parses the callback
		// values.
		TwitterAuthDialog dialog = new TwitterAuthDialog(context, authUrl,
				TWITTER_AUTH_CALLBACK, new TwitterAuthDialogListener(listener));

		progressDialog.hide();
		dialog.setOnCancelListener(new TwitterAuthCancelListener(listener));

		dialog.show();
	}

	public static void setRequestToken(RequestToken requestToken) {
		TwitterAuthenticationUtil.requestToken = requestToken;
	}

	public static RequestToken getRequestToken() {
		return requestToken;
	}

	public interface TwitterLoginListener {
		public void onSuccess();

		public void onError();

		public void onCancel();

	}
}
