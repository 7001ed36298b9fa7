/*
 * Posts a message to a user's Graph API feed. The class reuses the APFbModelLoader flow, setting
 * doPost and supplying the URL and parameters.
 */
package com.calletro.util.facebook.loader;

import com.calletro.app.CustomApplication;
import com.calletro.util.FacebookUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.opengraph.json.FBModel;

import java.util.HashMap;

/**
 * Posts a message to the given user's feed.
 * Example ApFbPostToFeedRequest(userId,"I am a chicken",this)
 */
public class ApFbPostToFeedRequest extends APFbModelLoader
{
	private String message;
	
	public ApFbPostToFeedRequest(String userId,String message,AsyncTaskListener<FBModel> listener) 
	{
		super(userId,listener, FBModel.class);
		this.message = message;		
		// The inherited doPost flag makes the superclass send a POST instead of a GET.
		doPost = true;
	}	
	
	@Override
	protected StringUtil.UrlParseResult getUrl() 
	{
		HashMap<String, String> parameters = new HashMap<String, String>(2);
		parameters.put("access_token", FacebookUtil.getFBAuthToken(CustomApplication.getAppContext()));		
		parameters.put("message", message);
		return new StringUtil.UrlParseResult("https://graph.facebook.com/"+path+"/feed", parameters);
	}			
}
