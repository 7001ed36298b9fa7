/*
 * Runs one Graph API request on a background thread and hands the parsed model to an
 * AsyncTaskListener. Subclasses choose the request by overriding getUrl, or set doPost to send a
 * POST with its params. doInBackground fetches JSON through ServerUtil and deserialises it with
 * Gson into the model class given at construction. onPreExecute signals the start, and
 * onPostExecute reports either the stored error or the model.
 */
package com.calletro.util.facebook.loader;

import android.os.AsyncTask;
import android.util.Log;

import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.server.ServerUtil;
import com.google.gson.Gson;

public class APFbModelLoader extends AsyncTask<Void, Void, FBModel>{
	
	String path;
	private Class modelClass;
	/**
	 * Set on the background thread and read in onPostExecute, and never reset; AsyncTask allows
	 * only one execute per instance anyway.
	 */
	private Exception error = null;
	private AsyncTaskListener<FBModel> listener;
	protected boolean doPost = false;

	public static final String OPEN_GRAPH_BASE_URL = "https://graph.facebook.com/";
	
	public APFbModelLoader(String identifier, AsyncTaskListener<FBModel> listener, Class modelClass) {
		this.path = identifier;
		this.modelClass = modelClass;
		this.listener = listener;
	}

	@Override
	protected FBModel doInBackground(Void... args) {
		FBModel result = null;
		// Called outside the try, so an exception thrown from a subclass getUrl is not turned into
		// error.
		StringUtil.UrlParseResult requestParams = getUrl();
		// the access token is masked so that it does not end up in the log
		Log.d("ApFQLQuery", requestParams.url.replaceAll("access_token=[^&]*", "access_token=***"));		
		try {
			String json = null;
			if (doPost) {
				json = ServerUtil.doPost(requestParams.url, requestParams.params);
			}
			else {
				json = ServerUtil.doGet(requestParams.url);
			}
			result = (FBModel) new Gson().fromJson(json, modelClass);
		} catch (APException.APConnectionException e) {
			result = null;
			error = e;
			Log.e("ApFQLQuery", "******************************* " + e.getMessage());
		} catch (Exception e) {
			result = null;
			error = new APException.APJsonParseException(e);
		}
		return result;
	}
	
	protected StringUtil.UrlParseResult getUrl() {
		return new StringUtil.UrlParseResult(OPEN_GRAPH_BASE_URL + path, null);
	}
	
	@Override
	protected void onPostExecute(FBModel model) {
		if (error != null) {
			listener.handleException(error);
		}
		else {
			listener.onTaskComplete(model);
		}
	}
	
	@Override
	protected void onPreExecute() {
		listener.onTaskStart();
	}

}
