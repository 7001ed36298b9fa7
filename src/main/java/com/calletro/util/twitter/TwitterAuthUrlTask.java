/*
 * Fetches the OAuth authorization URL for TwitterUtil.TWITTER_AUTH_CALLBACK in the background and
 * hands it to the listener. The listener sees onTaskStart first, then, when the task finishes,
 * either handleException or onTaskComplete with the URL.
 */
package com.calletro.util.twitter;

import android.os.AsyncTask;

import com.calletro.util.TwitterUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;

public class TwitterAuthUrlTask extends AsyncTask<Void, Void, String> {

	private AsyncTaskListener<String> listener;
	private APException error;

	public TwitterAuthUrlTask(AsyncTaskListener<String> listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		String oauthUrl = null;
		try {
			oauthUrl = TwitterUtil.getServiceInstance().retrieveRequestToken(TwitterUtil.TWITTER_AUTH_CALLBACK);
		} catch (Throwable t) {
			error = new APException.APTwitterException(t);
		}
		return oauthUrl;
	}

	@Override
	protected void onPostExecute(String oauthUrl) {
		if (error != null) {
			listener.handleException(error);
		} else {
			listener.onTaskComplete(oauthUrl);
		}
	}

	@Override
	protected void onPreExecute() {
		listener.onTaskStart();
	}
}
