/*
 * Deletes one Graph API object by id. doDelete appends the id to the base URL and starts a
 * background task that sends a DELETE with the stored token as access_token, then reports the
 * boolean outcome to the listener on the UI thread.
 */
package com.calletro.util.facebook.loader;

import android.os.AsyncTask;
import android.util.Log;

import com.calletro.app.CustomApplication;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.util.facebook.model.FBToken;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;

public class APFbDeleteActionRequest {

	private String actionId;
	AsyncTaskListener<Boolean> listener;
	String baseUrl = "https://graph.facebook.com/";

	public APFbDeleteActionRequest(AsyncTaskListener<Boolean> listener, String actionId) {
		this.actionId = actionId;
		this.listener = listener;
	}

	public void doDelete() {
		DeleteTask task = new DeleteTask();
		// baseUrl is changed in place, so a second doDelete on the same instance appends the id
		// again; use one request object per deletion.
		baseUrl += actionId;
		task.execute();
	}

	final class DeleteTask extends AsyncTask {

		@Override
		protected final Object doInBackground(Object[] params) {
			return performDelete();
		}

		@Override
		protected final void onPostExecute(Object result) {
			notifyResult((Boolean) result);

		}

		private Boolean performDelete() {
			boolean result = false;
			try {
				FBToken token = new FBToken(CustomApplication.getAppContext());
				HashMap<String,String> params = new HashMap<String,String>(1);
				params.put("access_token",token.getToken());
				
				result = ServerUtil.doDelete(baseUrl, params);
			} catch (APException.APConnectionException e) {
				Log.d("APFbDeleteActionRequest", "Failed to delete action " + e.getMessage());
			}
			return result;
		}

		private void notifyResult(Boolean result) {
			listener.onTaskComplete(result);
		}
	}

}
