/*
 * Retweets a status or removes the user's retweet of it on a background thread, using the shared
 * client from TwitterAuthenticationUtil. The action is the first argument to execute, and the
 * target id is the constructor's string, which must parse as a long. Removal scans the user's
 * timeline for retweets whose original status id matches and deletes each one. The Boolean outcome
 * goes to the listener's onTaskComplete on the main thread.
 */
package com.calletro.util.twitter.loader;

import android.os.AsyncTask;
import android.util.Log;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.twitter.TwitterAuthenticationUtil;

import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterException;

public class TwitterRetweetAsyncTask extends AsyncTask<TwitterRetweetAsyncTask.RetweetAction, Void, Boolean> {
	
	public enum RetweetAction{
		RemoveRetweet, Retweet
	};
	
	private AsyncTaskListener<Boolean> listener;
	private String tweetId;
	private String statusText;
	
	
	public TwitterRetweetAsyncTask(String statusText, AsyncTaskListener<Boolean> listener) {
		this.listener = listener;
		// The constructor's only string is kept as the tweet id; both actions parse it with
		// Long.valueOf, so a non-numeric value throws NumberFormatException.
		this.tweetId = statusText;
	}
	
	@Override
	protected Boolean doInBackground(RetweetAction... actions) {
		Boolean result = false;
		Log.d("TwitterRetweetAsyncTask","RetweetAction: "+RetweetAction.values().toString());
		// Only actions[0] is read, and comparing the constants' names selects the same branch as
		// comparing the constants themselves.
		if(RetweetAction.RemoveRetweet.toString().equals(actions[0].toString())){
		 result = removeRetweet();
		}else if (RetweetAction.Retweet.toString().equals(actions[0].toString())){
		 result = retweet();
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(Boolean result){
		Log.d("TwitterRetweetAsyncTask","onPostExecute Retweeted");
		this.listener.onTaskComplete(result);;
		super.onPostExecute(result);
	}
	
	public  Boolean removeRetweet(){
		Twitter twitter;
		try {
			twitter = TwitterAuthenticationUtil.getServiceInstance();
			// Only the statuses returned by this single timeline call are searched for a matching
			// retweet.
			List<twitter4j.Status> retweetsOfMe = twitter.getUserTimeline();
			for(twitter4j.Status current:retweetsOfMe){
				// Long.valueOf returns a boxed Long, so == against the primitive id unboxes and
				// compares values. Statuses with no retweeted status are skipped.
				if(current.getRetweetedStatus() != null && current.getRetweetedStatus().getId() == Long.valueOf(tweetId)){
					twitter.destroyStatus(current.getId());
				}
			}
		} catch (TwitterException e) {
			listener.handleException(e);
		}
		
		
		// Returns true even when the timeline call fails; that failure reaches the listener only
		// through handleException, called on the background thread.
		return true;
	}
	
	
	public  Boolean retweet(){
		boolean retVal = true;
		try {
			Twitter twitter = TwitterAuthenticationUtil.getServiceInstance();
			twitter.retweetStatus(Long.valueOf(tweetId));
			Log.d("TwitterRetweetAsyncTask","retweeted");
		} catch (TwitterException e) {
			listener.handleException(e);
			// A failed retweet reports the exception and also yields false, so onTaskComplete
			// still follows.
			retVal = false;
		}
		return retVal;
		
		
	}

}
