/*
 * Builds one FQL query that selects friend_count for the given user's friends who are marked as
 * app users. The result is parsed into FriendsWrapper by the ApFQLQuery superclass.
 */
package com.calletro.util.facebook.loader;

import android.util.Log;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FriendsWrapper;

public class ApFbFqlNumOfFriendWhoInstalledTheApp extends ApFQLQuery
{		
	//FB QUERY FORMATS
	private static final String APP_FRIEND_COUNT_QUERY = "SELECT friend_count FROM user WHERE is_app_user  AND uid IN (SELECT uid2 FROM friend WHERE uid1 = ";	
	
	public ApFbFqlNumOfFriendWhoInstalledTheApp(String identifier, AsyncTaskListener<FBModel> listener)
	{
		super(identifier,listener,FriendsWrapper.class);
		
		StringBuilder queryBuidler = new StringBuilder();
		// The closing parenthesis ends the IN subquery that the constant leaves open; identifier
		// 42 produces "... WHERE uid1 = 42)".
		queryBuidler.append(APP_FRIEND_COUNT_QUERY).append(identifier).append(")");
		fqlQuery = queryBuidler.toString();
		Log.d("ApFbFqlNumOfFriendWhoInstalledTheApp", fqlQuery);
	}
}
