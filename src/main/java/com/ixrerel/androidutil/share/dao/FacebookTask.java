package com.ixrerel.androidutil.share.dao;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.ixrerel.androidutil.common.exception.DaoException;
import com.ixrerel.androidutil.share.dto.FacebookTokenDto;

/**
 * Runs one Facebook step of sharing off the UI thread and reports it to its listener:
 * 0 the name of the user of the saved token (null when the token is no longer valid).
 */
public class FacebookTask extends AsyncTask<Void, Void, Void> {

	private static final String LOG_TAG = FacebookTask.class.getSimpleName();

	public static final int METHOD_GET_USER_NAME = 0;

	/** Told the result of the step the task ran. */
	public interface FacebookAsyncTaskListener {
		public void onGotFacebookUserName(String userName);
	}

	private final Activity context;
	private final FacebookDao facebookDao;
	private final int method;
	private final FacebookTokenDto token;
	private final FacebookAsyncTaskListener listener;
	private String userName;

	public FacebookTask(Activity context, FacebookDao facebookDao, int method, FacebookTokenDto token,
			FacebookAsyncTaskListener listener) {
		this.context = context;
		this.facebookDao = facebookDao;
		this.method = method;
		this.token = token;
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Without a saved token nothing is asked, and the listener gets null, as for an invalid
		// token.
		if (method == METHOD_GET_USER_NAME && token != null) {
			try {
				userName = facebookDao.getUserName(token);
			} catch (DaoException e) {
				// A communication error is only logged; the listener then also receives null.
				Log.e(LOG_TAG, "Error de comunicacion con facebook", e);
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// A cancelled task reports nothing.
		if (listener != null && !isCancelled() && context != null && method == METHOD_GET_USER_NAME) {
			listener.onGotFacebookUserName(userName);
		}
	}
}
