/*
 * Resolves an achievements URL from the account's extensions, fetches it over HTTP, parses the
 * JSON reply with Gson and passes the start, the list or the failure on to the wrapped listener.
 * The constructor fixes the URL once, doQuery starts the request with the loader itself as the
 * task listener, and the task's callbacks are relayed to the caller's listener. A reply that
 * parses is also stored as an app property under the same achievements_json key.
 */
package com.calletro.util.achievements.loader;

import android.util.Log;

import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.achievements.Achievement;
import com.calletro.util.achievements.AchievementsWrapper;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.HttpTask;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

public class APAchievementsLoader implements AsyncTaskListener<String>  {
	
	public static final String ACHIEVEMENTS_JSON = "achievements_json";
	public static final String ACHIEVEMENTS_EXTENSION = "achievements_extension";
	
	private AsyncTaskListener<List<Achievement>> listener;
		    
    private String queryUrl;
	
	public APAchievementsLoader(AsyncTaskListener<List<Achievement>> listener){
		this.listener = listener;
		// The URL is first read directly from the achievements_json extension; only when that is
		// empty does the app property achievements_extension name another extension key to read it
		// from.
		String url = (String)AppData.getAPAccount().getExtension(ACHIEVEMENTS_JSON);
		if (StringUtil.isEmpty(url)){
			String extensionName = (String)AppData.getProperty(ACHIEVEMENTS_EXTENSION);
			url = (String)AppData.getAPAccount().getExtension(extensionName);
		}
		this.queryUrl = url;
		Log.d("APAchievementsLoader", "queryUrl = " + queryUrl);
	}
	
	public void doQuery(){
		// The reply comes back through onTaskComplete or handleException below.
		new HttpTask((String)queryUrl, this).execute();
	}
	
	@Override
	public void handleException(Exception exceptionRef) {
		listener.handleException(exceptionRef);
	}

	@Override
	public void onTaskComplete(String result) {
		
		// Parse the achievements, then keep the raw JSON once it has parsed
		AchievementsWrapper achievementsWrapper;
		try {
			Gson g = new Gson();
			achievementsWrapper = g.fromJson(result, AchievementsWrapper.class);
		} catch (JsonParseException e) {
			listener.handleException(e);
			return;
		}
		// Gson returns null instead of throwing for a null or empty body, so that case is reported
		// as a parse failure too.
		if (achievementsWrapper == null) {
			listener.handleException(new JsonParseException("Empty achievements response"));
			return;
		}
		// The JSON is stored only after a non-null parse, so a failed reply leaves any stored JSON
		// as it was.
		AppData.setProperty(ACHIEVEMENTS_JSON, result);
		List<Achievement> achievements = achievementsWrapper.getAchievements();		
		
		listener.onTaskComplete(achievements);
		Log.d("APAchievmentsLoader", "result = " + result);
	}

	@Override
	public void onTaskStart() {
		listener.onTaskStart();
		
	}	
}
