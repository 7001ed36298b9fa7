/*
 * Lazily takes the item named friends_watching from the inherited data list, converts its rows to
 * FBActor objects and caches them in friend.
 */
package com.calletro.util.facebook.model.opengraph.json.wrappers;

import com.calletro.util.facebook.model.opengraph.json.FBActor;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;
import proguard.annotation.KeepPublicClassMembers;
import proguard.annotation.KeepPublicProtectedClassMemberNames;
import proguard.annotation.KeepPublicProtectedClassMembers;

import unnamed.FriendsWatchingListType;

@Keep
@KeepPublicClassMemberNames
@KeepPublicClassMembers
@KeepPublicProtectedClassMemberNames
@KeepPublicProtectedClassMembers
public class FBFriendsList extends FBFqlMultiQuery {
	protected List<FBActor> friend;

	/**
	 * data must be set before the first call; if no item matches, friend stays null and the list
	 * is rescanned on every call, and with several matches the last one wins.
	 */
	public List<FBActor> getFriends() {
		if (friend == null) {
			for (FBFqlMultiQueryItem tmpFbFqlMultiQueryItem : data) {
				if ("friends_watching".equals(tmpFbFqlMultiQueryItem.name)) {
					Gson gson = new Gson();
					Type type = new FriendsWatchingListType(this).getType();
					// Serializing the generic maps back to JSON and parsing with the supplied Type
					// turns untyped rows into FBActor instances.
					friend = gson.fromJson(gson.toJson(tmpFbFqlMultiQueryItem.fql_result_set), type);
				}
			}
		}
		return friend;
	}

}
