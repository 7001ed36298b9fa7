/*
 * Runs one tweet search for a single term on a background thread and hands the collected items to
 * a listener. The constructor builds a dedicated Twitter client from the app's consumer key and
 * secret and the access token values set there. load sends one search request and wraps each
 * returned Status in a TwitterSearchResultItem. Those items go into an instance list, and
 * onPostExecute passes that list to onTaskComplete.
 */
package com.calletro.util.twitter.loader;

import android.os.AsyncTask;

import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.twitter.model.TwitterSearchResultItem;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterRetweet extends AsyncTask<Void , Void, List<TwitterSearchResultItem>>{

	
	private Twitter twitter = null;
	/**
	 * Items accumulate across calls to load, so running load twice on one instance repeats the
	 * results.
	 */
	private List<TwitterSearchResultItem> tweets = new ArrayList<TwitterSearchResultItem>();
	private int count = -1;
	private String terms;
	private String keyword;
	private AsyncTaskListener<List<TwitterSearchResultItem>> listener;
	
	
	public TwitterRetweet(String reatweetId, AsyncTaskListener<List<TwitterSearchResultItem>> listener){
		// A count of -1 falls outside 1 to 100, so load asks for 100 results.
		this(-1, reatweetId, listener);
	}
	
	public TwitterRetweet(int count, String reatweetId,
			AsyncTaskListener<List<TwitterSearchResultItem>> listener) {
		
		this.listener = listener;
	    this.terms = reatweetId;
	    this.count = count;
	    ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(AppData.getProperty("twitterKey"));
		builder.setOAuthConsumerSecret(AppData.getProperty("twitterSecret"));
		builder.setOAuthAccessToken("YOUR_TWITTER_ACCESS_TOKEN");
		builder.setOAuthAccessTokenSecret("YOUR_TWITTER_ACCESS_TOKEN_SECRET");
		Configuration configuration = builder.build();
		twitter = new TwitterFactory(configuration).getInstance();
	}
	
	@Override
	protected List<TwitterSearchResultItem> doInBackground(Void... params) {
		return load();
	}
	
	public List<TwitterSearchResultItem> load() {
		if (terms != null) {
			
			// The query is the id itself.
			String q = terms;
			try {
				Query query = new Query(q);
				// Counts from 1 to 100 are used as given; anything else becomes 100. For example,
				// 20 stays 20, while 0, -1 or 150 all become 100.
				if (count > 0 && count < 101) {
					query.count(count);
				} else {
					query.count(100);
				}
				if(!StringUtil.isEmpty(null)){					
					query.sinceId(Long.valueOf(null));
				}
				
				QueryResult result = twitter.search(query);
				List<twitter4j.Status> tweets = result.getTweets();
				for (twitter4j.Status tweet : tweets) {
					this.tweets.add(new TwitterSearchResultItem(tweet));
				}
			} catch (TwitterException e) {
				// After a failure the listener gets handleException on the background thread, then
				// still gets onTaskComplete with the list, which may be empty.
				listener.handleException(e);
			}
			}
			return tweets;
	}
	
	@Override
	protected void onPostExecute(List<TwitterSearchResultItem> result){
		// Passes the instance list rather than the parameter; after a normal doInBackground both
		// refer to the same list.
		listener.onTaskComplete(tweets);
		super.onPostExecute(result);
	}
	
	
}
