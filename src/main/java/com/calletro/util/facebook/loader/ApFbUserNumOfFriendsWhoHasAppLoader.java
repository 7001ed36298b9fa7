/*
 * Runs ApFbFqlNumOfFriendWhoInstalledTheApp for a user, with itself as that task's listener. It
 * relays every callback unchanged to the caller's listener, so the caller receives the parsed
 * FriendsWrapper result or the exception.
 */
package com.calletro.util.facebook.loader;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.model.opengraph.json.ThinFriend;

import java.util.ArrayList;

/**
 * This Loader gives you the amount of the friends that also have this app over facebook
 * 
 * How to use:
 * 
 * new ApFbUserNumOfFriendsWhoHasAppLoader(userId,this).load();
 * 		
 **/
public class ApFbUserNumOfFriendsWhoHasAppLoader implements AsyncTaskListener<FBModel>  
{
	private String userId;
	private AsyncTaskListener<FBModel> listener;
	private String width;
	private String height;
    private ArrayList<ThinFriend> friends;
    
	/**
	 * Only userId and listener are set here; width, height and friends keep their defaults.
	 */
	public ApFbUserNumOfFriendsWhoHasAppLoader(String userId,AsyncTaskListener<FBModel> listener)
    {
		this.userId = userId;
		this.listener = listener;
    }

	@Override
	public void handleException(Exception e) 
	{
		listener.handleException(e);		
	}

	public void load() 
	{
		// A new query task is created and started on every call.
		new ApFbFqlNumOfFriendWhoInstalledTheApp(userId, this).execute();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskComplete(FBModel model)
	{
		listener.onTaskComplete(model);
	}

	@Override
	public void onTaskStart() 
	{
		listener.onTaskStart();		
	}
}
