/*
 * Polls one URL in the background every ten seconds until the task is cancelled or its thread is
 * interrupted, reporting the network as up or down to the shell view after each attempt. A status
 * of 400 or more, or any exception, counts as down. The view is held weakly, so once it is
 * collected polling continues but reports are skipped.
 */
package com.fennelor.shell;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetworkCheckTask extends AsyncTask<Void, Void, Void> {

	private static final String TAG = NetworkCheckTask.class.getName();
	private String mCheckedUrl;
	private WeakReference<ShellMainView> mMainView = null;

	public NetworkCheckTask(ShellMainView mainView, String url) {
		mCheckedUrl = url;
		mMainView = new WeakReference<ShellMainView>(mainView);
	}

	@Override
	protected Void doInBackground(Void... arg0) {

		HttpResponse response = null;

		// One client serves every poll; consuming each response body below frees its connection
		// for the next request.
		HttpClient httpclient = new DefaultHttpClient();

		while (!isCancelled()) {
			HttpGet httpget = new HttpGet(mCheckedUrl);
			ShellUtils.ShellLog(TAG, "Checking network");
			try {

				response = httpclient.execute(httpget);

				ShellMainView sv = mMainView.get();

				if (sv != null) {
					// Any status below 400 counts as up.
					if (response.getStatusLine().getStatusCode() >= 400) {
						sv.reportNetworkDown();
					} else {
						sv.reportNetworkUp();
					}
				}

				if (response != null) {
					response.getEntity().consumeContent();
				}

			} catch (Exception e) {

				ShellMainView sv = mMainView.get();

				if (sv != null) {
					sv.reportNetworkDown();
				}
			}

			try {
				// An interrupt during the ten-second wait, as from cancel(true), ends the loop;
				// otherwise isCancelled() is checked before the next request.
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				ShellUtils.ShellLog(TAG, "Checking network interrupted");
				break;
			}
		}

		return null;
	}

	@Override
	protected void onPreExecute() {
		ShellUtils.ShellLog(TAG, "network chk start");
	}

	@Override
	protected void onPostExecute(final Void unused) {
		ShellUtils.ShellLog(TAG, "network checked");
	}

	@Override
	protected void onCancelled() {
		ShellUtils.ShellLog(TAG, "network check canceled");
	}
	
	@Override
	protected void finalize() throws Throwable {
		ShellUtils.ShellLog(TAG, "finalize");
		super.finalize();
	}
}
