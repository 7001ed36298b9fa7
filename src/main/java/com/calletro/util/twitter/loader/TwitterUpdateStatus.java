/*
 * Posts the constructor's text as a status on a background thread through the shared client, but
 * only if TwitterAuthenticationUtil reports an authenticated user. A failure during posting is
 * stored rather than reported at once. onPostExecute then sends either that exception or a
 * one-item list holding the wrapped status to the listener on the main thread. doInBackground
 * calls only postStatus; destroyStatus instead treats the same text as the numeric id of a status
 * to delete.
 */
package com.calletro.util.twitter.loader;

import android.app.Activity;
import android.os.AsyncTask;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.twitter.TwitterAuthenticationUtil;
import com.calletro.util.twitter.model.TwitterSearchResultItem;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterException;

public class TwitterUpdateStatus extends AsyncTask<Void , Void, TwitterSearchResultItem>{

	
	private int count;
	private String statusText, extraText;
	private List<TwitterSearchResultItem> results = new ArrayList<TwitterSearchResultItem>();
	private AsyncTaskListener<List<TwitterSearchResultItem>> listener;
	/**
	 * Written on the background thread and read in onPostExecute, which AsyncTask runs only after
	 * doInBackground returns.
	 */
	private TwitterException exception;
	
	
	public TwitterUpdateStatus(Activity activity, String statusText, AsyncTaskListener<List<TwitterSearchResultItem>> listener) {
		
		this.listener = listener;
	    this.statusText = statusText;
	    
	}
	
	private TwitterSearchResultItem postStatus(){
		

		twitter4j.Status status = null;
			Twitter twitter;
			try {
				twitter = TwitterAuthenticationUtil.getServiceInstance();
				// When not authenticated, no request is sent and status stays null, so the
				// listener still gets onTaskComplete with an item wrapping null.
				if(TwitterAuthenticationUtil.isAuthenticated()){
				  status = twitter.updateStatus(statusText);
				}
			} catch (TwitterException e) {
				e.printStackTrace();
				exception = e;
			}
		return new TwitterSearchResultItem(status);
		
	}
	
	public TwitterSearchResultItem destroyStatus(){
		

		twitter4j.Status status = null;
			Twitter twitter;
			try {
				twitter = TwitterAuthenticationUtil.getServiceInstance();

				// Here statusText must be a numeric status id, since Long.valueOf throws on
				// anything else.
				status = twitter.destroyStatus(Long.valueOf(statusText));
				
			} catch (TwitterException e) {
				// Unlike postStatus, this reports the failure straight to the listener on the
				// calling thread and still returns an item wrapping null.
				listener.handleException(e);
			}
		return new TwitterSearchResultItem(status);
		
	}
	
	@Override
	protected TwitterSearchResultItem doInBackground(Void... params) {
		return postStatus();
	}
	
	public enum TweetAction {
		UpdateStatus, DestroyStatus
	}

	@Override
	protected void onPostExecute(TwitterSearchResultItem result ){
		// The listener receives the error if posting failed; otherwise the results list with the posted item.
		if (exception != null) {
			listener.handleException(exception);
		} else {
			results.add(result);
			listener.onTaskComplete(results);
		}
		super.onPostExecute(result);
	}
	
	
}
