/*
 * Builds a single Facebook FQL multi-query that loads a user's friends, their basic profile data
 * and their profile pictures in one request. The query text is a JSON object with three named
 * sub-queries, and it is stored in the inherited fqlQuery field for ApFQLQuery to run. The
 * superclass is given FriendsWrapper.class as the type to parse the result into, and it passes
 * that result to the listener.
 */
package com.calletro.util.facebook.loader;

import android.util.Log;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FriendsWrapper;

public class ApFbFqlFriendLoader extends ApFQLQuery
{
	//AP custom names
	public static final String FRIENDS_QUERY_NAME = "friends";
	public static final String USERS_QUERY_NAME = "users";
	public static final String PICTURE_QUERY_NAME = "pictures";
	
	//FB QUERY FORMATS
	private static final String FRIEND_IDS_QUERY = "SELECT uid1 FROM friend WHERE uid2 = ";
	/**
	 * "#friends" refers to the sub-query stored under FRIENDS_QUERY_NAME, so renaming one without
	 * the other breaks this sub-query.
	 */
	private static final String USER_INFO_QUERY = "SELECT uid,name,pic_square, is_app_user FROM user WHERE uid IN (SELECT uid1 FROM #friends)";
	/**
	 * The three {{...}} placeholders are replaced in the constructor; this sub-query repeats the
	 * friend lookup inline instead of referring to #friends.
	 */
	private static final String PROFILE_PICTURE_QUERY = "SELECT id,url FROM profile_pic WHERE id IN  (SELECT uid1 FROM friend WHERE uid2 = {{identifier}}) AND width = {{width_size}} AND height = {{height_size}}";

	public ApFbFqlFriendLoader(String identifier, String widthSize, String heightSize, AsyncTaskListener<FBModel> listener) 
	{
		super(identifier,listener,FriendsWrapper.class);
		//build the multi-query (friends, users, pictures)
		String profilePictureQuery = PROFILE_PICTURE_QUERY.replace("{{width_size}}", widthSize).replace("{{height_size}}", heightSize).replace("{{identifier}}", identifier);
		StringBuilder queryBuidler = new StringBuilder();
		queryBuidler.append("{");
		// FRIEND_IDS_QUERY ends with "= ", so the identifier is appended as-is; identifier 42
		// gives "friends":"SELECT uid1 FROM friend WHERE uid2 = 42".
		queryBuidler.append("\"").append(FRIENDS_QUERY_NAME).append("\":\"").append(FRIEND_IDS_QUERY).append(identifier).append("\"");
		queryBuidler.append(",\"").append(USERS_QUERY_NAME).append("\":\"").append(USER_INFO_QUERY).append("\"");
		queryBuidler.append(",\"").append(PICTURE_QUERY_NAME).append("\":\"").append(profilePictureQuery).append("\"");
		queryBuidler.append("}");
		// fqlQuery can only be set after super() returns, because the query needs the constructor
		// arguments.
		fqlQuery = queryBuidler.toString();
		Log.d("APFBFqlFriendLoader", fqlQuery);
	}
}
