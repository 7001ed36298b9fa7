package com.calletro.loader;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.HttpTask;

/**
 * Base of the loaders that GET a JSON document from a URL they build themselves and handle the
 * raw response text; the request runs in the background and the result arrives on the main
 * thread.
 */
public abstract class APJsonLoader {
	/**
	 * Uses the runtime subclass name, so logs and the no-URL error name the concrete loader.
	 */
	protected String TAG = getClass().getSimpleName();

	/**
	 * @return the URL to load, or null when it cannot be built
	 */
	protected abstract String getQueryUrl();

	protected abstract void handleResponse(String response);

	protected abstract void handleError(Exception e);

	/**
	 * Starts the request; a URL that cannot be built is reported to handleError.
	 */
	public void doQuery() {
		String url = getQueryUrl();
		// A missing URL reaches handleError like a request failure, and no HttpTask is started.
		if (url == null) {
			handleError(new IllegalStateException(TAG + ": no query URL"));
			return;
		}
		new HttpTask(url, new AsyncTaskListener<String>() {
			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskComplete(String response) {
				handleResponse(response);
			}

			@Override
			public void handleException(Exception e) {
				handleError(e);
			}
		}).execute();
	}
}
