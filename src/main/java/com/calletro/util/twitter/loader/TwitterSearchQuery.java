/*
 * Builds one OR search from several terms, runs it on a background thread through the shared
 * client from TwitterAuthenticationUtil and hands the wrapped results to a listener. The
 * constructors differ only in the defaults they pass: a count of -1, which later means 100, and a
 * null sinceId, which means no lower bound. load joins the terms, limits the count, optionally
 * sets sinceId, then wraps each returned Status in a TwitterSearchResultItem. The listener gets
 * the collected list in onPostExecute.
 */
package com.calletro.util.twitter.loader;

import android.os.AsyncTask;
import android.util.Log;

import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.twitter.TwitterAuthenticationUtil;
import com.calletro.util.twitter.model.TwitterSearchResultItem;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.TwitterException;

public class TwitterSearchQuery extends AsyncTask<Void , Void, List<TwitterSearchResultItem>>{

	
	public static final String TAG = "TwitterSearchQuery";
	/**
	 * Items accumulate across calls to load on one instance.
	 */
	private List<TwitterSearchResultItem> results = new ArrayList<TwitterSearchResultItem>();
	private int count = -1;
	private String[] queries;
	private String sinceId;
	private AsyncTaskListener<List<TwitterSearchResultItem>> listener;
	
	
	public TwitterSearchQuery(String[] queries, AsyncTaskListener<List<TwitterSearchResultItem>> listener){
		this(-1, queries, listener);
	}
	
	public TwitterSearchQuery(int count, String[] queries, AsyncTaskListener<List<TwitterSearchResultItem>> listener){
		this(count, null, queries, listener);
	}
	
	public TwitterSearchQuery(String sinceId, String[] queries,
			AsyncTaskListener<List<TwitterSearchResultItem>> listener) {
		this(-1, sinceId, queries, listener);
	}
	
	public TwitterSearchQuery(int count, String sinceId, String[] queries,
			AsyncTaskListener<List<TwitterSearchResultItem>> listener) {
		this.listener = listener;
	    this.queries = queries;
	    this.sinceId = sinceId;
	    this.count = count;
	    
	}
	
	@Override
	protected List<TwitterSearchResultItem> doInBackground(Void... params) {
		return load();
	}
	
	public List<TwitterSearchResultItem> load() {
		if (queries != null) {
			
			String q = "";
			// Terms are joined with " OR " between them and none after the last: {"a","b","c"}
			// gives "a OR b OR c", a single term gives just that term, and an empty array gives an
			// empty query.
			for (int i = 0; i < queries.length; i++) {
				q += queries[i];
				if((i+1) != queries.length){
					q += " OR "; 
				}
				
			}
			try {
				Query query = new Query(q);
				// Asks the search for the most recent matches rather than for popular ones.
				query.setResultType("recent");
				Log.d(TAG,"twitter string query: "+q);
				// Counts from 1 to 100 are used as given; for example, 0, -1 or 150 become 100.
				if (count > 0 && count < 101) {
					query.count(count);
				} else {
					query.count(100);
				}
				// With a sinceId, only tweets with a higher id are returned; the string must parse
				// as a long or Long.valueOf throws.
				if(!StringUtil.isEmpty(sinceId)){					
					query.sinceId(Long.valueOf(sinceId));
				}
				
				QueryResult result = TwitterAuthenticationUtil.getServiceInstance().search(query);
				List<twitter4j.Status> tweets = result.getTweets();
				for (twitter4j.Status tweet : tweets) {
					this.results.add(new TwitterSearchResultItem(tweet));
				}
			} catch (TwitterException e) {
				// After a failure the listener gets handleException on the background thread and
				// then onTaskComplete with whatever was collected, possibly nothing.
				listener.handleException(e);
			}
			}
			return results;
	}
	
	@Override
	protected void onPostExecute(List<TwitterSearchResultItem> result){
		listener.onTaskComplete(results);
		super.onPostExecute(result);
	}
	
	
}
