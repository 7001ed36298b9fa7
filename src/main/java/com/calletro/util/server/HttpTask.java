package com.calletro.util.server;

import android.os.AsyncTask;

import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Fetches one URL in the background and hands the response body, as text, to the listener on
 * the main thread; a failure goes to the listener's handleException instead.
 */
public class HttpTask extends AsyncTask<Void, Void, String> {
	private final String url;
	private final boolean doPost;
	private final ServerUtil.EncodingFormat format;
	private final AsyncTaskListener<String> listener;
	/**
	 * Written on the background thread and read in onPostExecute, which AsyncTask runs after
	 * doInBackground.
	 */
	private Exception exception;

	public HttpTask(String url, AsyncTaskListener<String> listener) {
		this(url, false, ServerUtil.EncodingFormat.Default, listener);
	}

	/**
	 * @param doPost true to POST to the URL (its query stays in the URL), false to GET it
	 * @param format the charset the body is read with
	 */
	public HttpTask(String url, boolean doPost, ServerUtil.EncodingFormat format, AsyncTaskListener<String> listener) {
		this.url = url;
		this.doPost = doPost;
		this.format = format;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		listener.onTaskStart();
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// format is used only for GET; the POST call does not take it.
			return doPost ? ServerUtil.doPost(url) : ServerUtil.doGet(url, format);
		} catch (Exception e) {
			// Every exception, runtime ones included, is kept and reported on the main thread
			// rather than thrown from the worker.
			exception = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// A null body with no exception still goes to onTaskComplete.
		if (exception != null) {
			listener.handleException(exception);
		} else {
			listener.onTaskComplete(result);
		}
	}
}
