package com.ixrerel.androidutil.share.dao;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.ixrerel.androidutil.common.dao.UrlShorteningDao;
import com.ixrerel.androidutil.common.exception.DaoException;
import com.ixrerel.androidutil.share.dto.TwitterToken;
import com.ixrerel.androidutil.share.util.ShareUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Runs one step of sharing on Twitter off the UI thread and reports it to its listener:
 * 0 the name of the saved user, 1 a new log-in (the authorization page), 2 the end of the log-in
 * with the verifier, 3 the tweet.
 */
public class TwitterTask extends AsyncTask<Void, Void, Void> {

	private static final String LOG_TAG = TwitterTask.class.getSimpleName();

	public static final int METHOD_GET_USER_NAME = 0;
	public static final int METHOD_RETRIEVE_REQUEST_TOKEN = 1;
	public static final int METHOD_AUTHORIZE = 2;
	public static final int METHOD_TWEET = 3;

	/** Something to tweet: builds its text, shortening its link with the given DAO. */
	public interface Tweetable {
		public String getTextToTweet(UrlShorteningDao urlShorteningDao);
	}

	/** Told the result of the step the task ran. */
	public interface TwitterAsyncTaskListener {
		public void onGotTwitterUserName(String userName);

		public void onGotTwitterRequestToken(String requestToken);

		public void onTwitterAuthorized(TwitterToken accessToken);

		public void onFinishTweet(boolean success);
	}

	private final Activity context;
	private final TwitterDao twitterDao;
	private final int method;
	private final TwitterAsyncTaskListener listener;
	private UrlShorteningDao urlShorteningDao;
	private String verifier;
	private Tweetable tweetable;

	private String userName;
	private String requestToken;
	private TwitterToken accessToken;
	private boolean tweetSuccess;
	private DaoException error;

	public TwitterTask(Activity context, TwitterDao twitterDao, int method, TwitterAsyncTaskListener listener) {
		this.context = context;
		this.twitterDao = twitterDao;
		this.method = method;
		this.listener = listener;
	}

	/** For METHOD_AUTHORIZE: the verifier from the callback URL. */
	public TwitterTask(Activity context, TwitterDao twitterDao, int method, String verifier,
			TwitterAsyncTaskListener listener) {
		this(context, twitterDao, method, listener);
		this.verifier = verifier;
	}

	/** For METHOD_TWEET: what to tweet and the shortener for its link. */
	public TwitterTask(Activity context, TwitterDao twitterDao, UrlShorteningDao urlShorteningDao, int method,
			Tweetable tweetable, TwitterAsyncTaskListener listener) {
		this(context, twitterDao, method, listener);
		this.urlShorteningDao = urlShorteningDao;
		this.tweetable = tweetable;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			switch (method) {
			case METHOD_GET_USER_NAME:
				// The saved token may be missing; getUserName then answers null.
				userName = twitterDao.getUserName(ShareUtil.getTwitterTokenFromPrefs(context));
				break;
			case METHOD_RETRIEVE_REQUEST_TOKEN:
				requestToken = twitterDao.retrieveRequestToken();
				break;
			case METHOD_AUTHORIZE:
				accessToken = twitterDao.authorize(verifier);
				break;
			case METHOD_TWEET:
				// Built on this background thread, so shortening the link may use the network.
				String text = tweetable.getTextToTweet(urlShorteningDao);
				TwitterToken token = ShareUtil.getTwitterTokenFromPrefs(context);
				// A blank text or a missing saved token counts as a failure without calling
				// Twitter; the && order stops before tweet.
				tweetSuccess = !StringUtils.isBlank(text) && token != null && twitterDao.tweet(token, text);
				break;
			default:
				break;
			}
		} catch (DaoException e) {
			Log.e(LOG_TAG, "Error de comunicacion con twitter", e);
			// Kept so that a tweet reports failure; the other steps report their still-null
			// result.
			error = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// A cancelled task, or one without a listener, reports nothing.
		if (listener == null || isCancelled()) {
			return;
		}
		switch (method) {
		case METHOD_GET_USER_NAME:
			// Null means no valid saved user, or a communication error.
			listener.onGotTwitterUserName(userName);
			break;
		case METHOD_RETRIEVE_REQUEST_TOKEN:
			// Null when the log-in could not be started.
			listener.onGotTwitterRequestToken(requestToken);
			break;
		case METHOD_AUTHORIZE:
			// Null when the verifier could not be exchanged.
			listener.onTwitterAuthorized(accessToken);
			break;
		case METHOD_TWEET:
			listener.onFinishTweet(tweetSuccess && error == null);
			break;
		default:
			break;
		}
	}

	public int getMethod() {
		return method;
	}
}
