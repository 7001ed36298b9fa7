/*
 * Loads uid, name, picture and online presence for every friend of the current user through a
 * single FQL query named friends_watching, parsed into FBFriendsList.
 */
package com.calletro.util.facebook.loader;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FBFriendsList;

public class APFBFriendsWatchingLoader extends ApFQLQuery {
	
	public static final String FRIENDS_WATCHING_QUERY_NAME = "friends_watching";
	public static final String FRIENDS_WATCHING_QUERY = "SELECT uid, name, pic, online_presence FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me())";

	public APFBFriendsWatchingLoader(String identifier, boolean friendsOnly,
			AsyncTaskListener<FBModel> listener) {
		super(identifier, listener, FBFriendsList.class);


		StringBuilder sb = new StringBuilder();
		// The query text sits between literal double quotes, so it must not contain double quotes
		// of its own.
		sb.append("{\"");
		sb.append(FRIENDS_WATCHING_QUERY_NAME + "\":\"");
		sb.append(FRIENDS_WATCHING_QUERY);
		sb.append("\"");
		sb.append("}");

		fqlQuery = sb.toString();
	}

}
