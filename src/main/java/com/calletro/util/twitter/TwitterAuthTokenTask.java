/*
 * Exchanges an OAuth verifier for an access token on a background thread through TwitterUtil's
 * service. Then, on the UI thread, it calls the listener's handleException if an
 * APTwitterException was caught, or onTaskComplete(null) otherwise.
 */
package com.calletro.util.twitter;

import android.os.AsyncTask;

import com.calletro.util.TwitterUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;

public class TwitterAuthTokenTask extends AsyncTask<String, Void, String> {
	private AsyncTaskListener<Void> listener;
	private APException error;

	public TwitterAuthTokenTask(AsyncTaskListener<Void> listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		// Expects the verifier as the first argument; execute() with no arguments would fail on
		// params[0].
		String oauthVerifier = (String) params[0];
		try {
			TwitterUtil.getServiceInstance().retrieveAccessToken(oauthVerifier);
		} catch (APException.APTwitterException e) {
			error = new APException.APTwitterException(e);
		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if (error != null) {
			listener.handleException(error);
		} else {
			listener.onTaskComplete(null);
		}

	}
}
