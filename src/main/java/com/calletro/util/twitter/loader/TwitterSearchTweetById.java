/*
 * Looks up a single tweet by its numeric id on a background thread through the shared client and
 * passes the wrapped result, or null, to the listener on the main thread.
 */
package com.calletro.util.twitter.loader;

import android.os.AsyncTask;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.twitter.TwitterAuthenticationUtil;
import com.calletro.util.twitter.model.TwitterSearchResultItem;

import twitter4j.TwitterException;

public class TwitterSearchTweetById extends AsyncTask<Void , Void, TwitterSearchResultItem>{

	
	public static final String TAG = "TwitterSearchQuery";
	private TwitterSearchResultItem result = null;
	private String tweetId;
	private AsyncTaskListener<TwitterSearchResultItem> listener;
	
	
	public TwitterSearchTweetById(String tweetId, AsyncTaskListener<TwitterSearchResultItem> listener){
		this.listener = listener;
	    this.tweetId = tweetId;
	}
	
	@Override
	protected TwitterSearchResultItem doInBackground(Void... params) {
		return load();
	}
	
	public TwitterSearchResultItem load() {

		
		try {
			// The id must parse as a long; otherwise parseLong throws NumberFormatException, which
			// this catch does not handle.
			twitter4j.Status tweet = TwitterAuthenticationUtil.getServiceInstance().showStatus(Long.parseLong(tweetId));
					 if(tweet!=null){
						 result = new TwitterSearchResultItem(tweet);
					}
		} catch (TwitterException e1) {
			// After a failure the result field stays null, so onTaskComplete is then called with
			// null.
			listener.handleException(e1);
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(TwitterSearchResultItem result){
		// Passes the field, which is null when the lookup failed.
		listener.onTaskComplete(this.result);
		super.onPostExecute(result);
	}
	
	
}
