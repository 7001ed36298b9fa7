/*
 * Runs ApFbFqlFriendLoader for a user and picture size, with itself as that task's listener. It
 * forwards the start, completion and error callbacks unchanged to the caller's listener.
 */
package com.calletro.util.facebook.loader;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.model.opengraph.json.ThinFriend;

import java.util.ArrayList;

public class ApFbUserFriendsLoader implements AsyncTaskListener<FBModel>
{
	private String userId;
	private AsyncTaskListener<FBModel> listener;
	private String width;
	private String height;
    private ArrayList<ThinFriend> friends;
    
	public ApFbUserFriendsLoader(String userId,String width,String height,AsyncTaskListener<FBModel> listener)
    {
		this.userId = userId;
		this.listener = listener;
		this.width = width;
		this.height = height;
    }

	@Override
	public void handleException(Exception e) 
	{
		listener.handleException(e);		
	}

	public void load() 
	{
		// Each call starts a new task; passing this routes that task's callbacks back through the
		// methods below.
		new ApFbFqlFriendLoader(userId, width, height, this).execute();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskComplete(FBModel model)
	{
		// The model is passed through as parsed by the query loader, which targets FriendsWrapper.
		listener.onTaskComplete(model);
	}

	@Override
	public void onTaskStart() 
	{
		listener.onTaskStart();		
	}
}
