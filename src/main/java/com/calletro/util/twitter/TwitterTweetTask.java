/*
 * Posts one tweet through the shared TwitterUtil service on a background thread and reports the
 * outcome to an optional listener as onSuccess or onError.
 */
package com.calletro.util.twitter;

import android.os.AsyncTask;

import com.calletro.util.TwitterUtil;

public class TwitterTweetTask extends AsyncTask<String, Void, Boolean> {

	
	private TwitterUtil.TweetListener listener;
	
	
	public TwitterTweetTask(TwitterUtil.TweetListener listener){
		this.listener = listener;
	}
	
	@Override
	protected Boolean doInBackground(String... text) {
		// Only the first string passed to execute is tweeted; calling execute with no arguments
		// makes text[0] throw.
		return TwitterUtil.getServiceInstance().tweet(text[0])? true:false;
		
	}

	@Override
	protected void onPostExecute(Boolean result) {
	    super.onPostExecute(result);
	    // A null listener is allowed, and the outcome is then dropped.
	    if(listener !=null){
	    	if(result){
	    	  listener.onSuccess();
	    	}else{
	    	  listener.onError();
	    	}
	    }
	}
}
