/*
 * Builds the timelines URL for an account from a template and fetches it with an HttpTask. The
 * response goes to a TimelinesResponseListener that holds this loader. That listener reaches the
 * caller's callback through the static getListener accessor.
 */
package com.calletro.feed.loader;

import android.util.Log;

import com.calletro.feed.model.APTimeline;
import com.calletro.feed.util.StarsServerUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.HttpTask;

import java.util.List;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;
import proguard.annotation.KeepPublicClassMembers;

import unnamed.TimelinesResponseListener;

@Keep
@KeepPublicClassMemberNames
@KeepPublicClassMembers
public class TimelinesLoader {
	
	private static final String TIMELINES_URL_TEMPLATE = "{{prefix_url}}/accounts/{{accountId}}/timelines.json";

	private String queryUrl;
		
	private AsyncTaskListener<List<APTimeline>> listener;
	
	public TimelinesLoader(String accountId, AsyncTaskListener<List<APTimeline>> listener){

		this.listener = listener;
		
		// Placeholders are filled by plain text replacement; e.g. prefix P and account 42 give
		// P/accounts/42/timelines.json. A null accountId makes replace throw a
		// NullPointerException.
		queryUrl = TIMELINES_URL_TEMPLATE.replace("{{prefix_url}}", StarsServerUtil.getServerPrefix());
		
		queryUrl = queryUrl.replace("{{accountId}}", accountId);
		
		// For debug only
		Log.d(TimelinesLoader.class.getSimpleName(), "queryUrl = " + queryUrl);
		
	}
	
	/**
	 * Each call creates a new HttpTask, so one loader can run load more than once.
	 */
	public void load(){
		
        HttpTask task = new HttpTask(queryUrl, new TimelinesResponseListener(this));
		task.execute();
	}
	
	public static AsyncTaskListener<List<APTimeline>> getListener(
			TimelinesLoader t) {
		return t.listener;
	}
	
}
