package com.fennelor.shell;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Bridge exposed to page JavaScript as "AndroidTwitter"; results go back as NativeShell.Twitter.*
 * calls through reportJS. Log-in opens Twitter's authorization page in a shell web view; its
 * redirect to twittauth:// comes back through ShellMainView.updateTwitterToken. Network calls run
 * off the UI thread. The view is held weakly, so each entry point returns silently once it has
 * been collected.
 */
public class TwitterAdapterJSInterface
{
	private static final String TAG = "com.fennelor.shell.TwitterAdapterJSInterface";
	private static final String CALLBACK_URL = "twittauth://callback";

	private WeakReference<ShellMainView> mShellMainView;
	private Twitter mTwitter;
	private RequestToken mRequestToken;
	private AccessToken mAccessToken;
	private String mUserName;

	public TwitterAdapterJSInterface(ShellMainView siv)
	{
		mShellMainView = new WeakReference<ShellMainView>(siv);
	}

	/**
	 * Starts the log-in with the page's application keys: the authorization page is opened in a
	 * web view. An already logged-in user is reported at once.
	 */
	@JavascriptInterface
	public void login(final String consumerKey, final String consumerSecret)
	{
		// Both must be set; a token whose user name was not fetched yet still runs the log-in
		// again.
		if (mAccessToken != null && mUserName != null)
		{
			report("NativeShell.Twitter.onLoginSuccess(" + JSONObject.quote(mUserName) + ");");
			return;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					ConfigurationBuilder cb = new ConfigurationBuilder();
					cb.setOAuthConsumerKey(consumerKey).setOAuthConsumerSecret(consumerSecret);
					// A new instance per log-in, with the keys the page passed; updateToken and
					// tweet reuse it.
					mTwitter = new TwitterFactory(cb.build()).getInstance();
					mRequestToken = mTwitter.getOAuthRequestToken(CALLBACK_URL);
					final String authUrl = mRequestToken.getAuthenticationURL();
					final ShellMainView sv = mShellMainView.get();
					if (sv != null)
					{
						// The web view must be shown from the UI thread.
						sv.getCurrentActivity().runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								sv.showURLWebview(authUrl, true, true, false, true, true);
							}
						});
					}
				}
				catch (TwitterException e)
				{
					ShellUtils.ShellLog(TAG, "request token failed: " + e.getMessage());
					report("NativeShell.Twitter.onLoginFailed();");
				}
			}
		}).start();
	}

	/**
	 * Called by the shell when the authorization page redirected to the callback: exchanges the
	 * verifier for the user's access token. A missing verifier means the user refused.
	 */
	protected void updateToken(final String token, final String verifier)
	{
		// Refused when no log-in is pending, when the user gave no verifier, or when the
		// callback's token is not the request token asked for.
		if (mTwitter == null || mRequestToken == null || verifier == null
				|| (token != null && !token.equals(mRequestToken.getToken())))
		{
			report("NativeShell.Twitter.onLoginFailed();");
			return;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					mAccessToken = mTwitter.getOAuthAccessToken(mRequestToken, verifier);
					// Cleared so that a repeated callback fails the check above.
					mRequestToken = null;
					User user = mTwitter.verifyCredentials();
					mUserName = user.getScreenName();
					report("NativeShell.Twitter.onLoginSuccess(" + JSONObject.quote(mUserName) + ");");
				}
				catch (TwitterException e)
				{
					ShellUtils.ShellLog(TAG, "access token failed: " + e.getMessage());
					// A failure in verifyCredentials also drops the fresh token, so the next login
					// starts over.
					mAccessToken = null;
					report("NativeShell.Twitter.onLoginFailed();");
				}
			}
		}).start();
	}

	/** Tweets text as the logged-in user; only failures are reported. */
	@JavascriptInterface
	public void tweet(final String text)
	{
		if (mTwitter == null || mAccessToken == null)
		{
			// Reported through onError rather than a log-in callback; the page has to call login
			// first.
			report("NativeShell.Twitter.onError('unable to tweet');");
			return;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					mTwitter.updateStatus(text);
				}
				catch (TwitterException e)
				{
					ShellUtils.ShellLog(TAG, "tweet failed: " + e.getMessage());
					report("NativeShell.Twitter.onError('unable to tweet');");
				}
			}
		}).start();
	}

	/** Forgets the user's tokens; the next log-in asks again. */
	@JavascriptInterface
	public void logout()
	{
		if (mTwitter != null)
		{
			// The token is also cleared on the Twitter instance, so later calls are not signed as
			// the old user.
			mTwitter.setOAuthAccessToken(null);
		}
		mAccessToken = null;
		mRequestToken = null;
		mUserName = null;
	}

	private void report(final String jsCommand)
	{
		final ShellMainView sv = mShellMainView.get();
		// The view may already have been collected; the result is then dropped.
		if (sv == null)
		{
			return;
		}
		Activity act = sv.getCurrentActivity();
		act.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				sv.getShellClient().reportJS(jsCommand);
			}
		});
	}
}
