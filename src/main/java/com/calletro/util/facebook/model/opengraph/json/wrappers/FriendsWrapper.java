/*
 * Extracts friends, users and pictures items from the inherited data list into typed, cached lists
 * and joins users with pictures into ThinFriend records. Each getter parses only while its field
 * is null, so setters can preload values and skip parsing. getMergedData calls the three getters
 * first to fill the fields it then reads directly.
 */
package com.calletro.util.facebook.model.opengraph.json.wrappers;

import com.calletro.util.facebook.model.opengraph.json.FBActor;
import com.calletro.util.facebook.model.opengraph.json.FBFriend;
import com.calletro.util.facebook.model.opengraph.json.FBProfilePic;
import com.calletro.util.facebook.model.opengraph.json.ThinFriend;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.FriendListType;
import unnamed.ProfilePicListType;
import unnamed.UserActorListType;

public class FriendsWrapper extends FBFqlMultiQuery {
	protected List<FBFriend> friends;
	protected List<FBActor> users;
	protected List<FBProfilePic> profilePics;

	public FriendsWrapper() {
		super();
	}

	public List<FBActor> getActors() {
		if (users == null) {
			// Only users items are kept; several are concatenated in data order into the list Gson
			// built for the first one.
			for (FBFqlMultiQueryItem tmpFbFqlMultiQueryItem : data) {
				Gson gsonUser = new Gson();
				@SuppressWarnings("serial")
				Type typeUser = new UserActorListType(this).getType();
				List<FBActor> tmpActors = null;
				if ("users".equals(tmpFbFqlMultiQueryItem.name)) {
					tmpActors = gsonUser.fromJson(gsonUser.toJson(tmpFbFqlMultiQueryItem.fql_result_set), typeUser);
					if (users == null) {
						users = tmpActors;
					} else {
						users.addAll(tmpActors);
					}
				}
			}
		}
		return users;
	}

	public List<FBFriend> getFriends() {
		if (friends == null) {
			for (FBFqlMultiQueryItem tmpFbFqlMultiQueryItem : data) {
				if ("friends".equals(tmpFbFqlMultiQueryItem.name)) {
					Gson gson = new Gson();
					@SuppressWarnings("serial")
					Type type = new FriendListType(this).getType();
					friends = gson.fromJson(gson.toJson(tmpFbFqlMultiQueryItem.fql_result_set), type);
				}
			}
		}
		return friends;
	}

	// Pairs each app user with the profile picture whose id equals the user's uid.
	public ArrayList<ThinFriend> getMergedData() {
		// These calls fill the cached fields; users and profilePics must end up non-null, through
		// users and pictures items in data or earlier setter calls, or the loops below throw
		// NullPointerException.
		getFriends();
		getActors();
		getProfilePics();
		ArrayList<ThinFriend> list = new ArrayList<ThinFriend>();
		// Every user is compared with every picture, so the cost is users times pictures, and a
		// user matching two pictures yields two entries.
		for (FBActor fbActor : users) {
			for (FBProfilePic fbProfilePic : profilePics) {
				// The picture id goes through BigDecimal to a long for comparison with the uid;
				// for example id 1234 matches an app user with uid 1234, while a non-app user with
				// that uid is skipped.
				BigDecimal actorUid = new BigDecimal(fbProfilePic.getId());
				if (fbActor.isIs_app_user() && fbActor.getUid() == actorUid.longValue()) {
					list.add(new ThinFriend(fbActor.getName(), fbProfilePic.getUrl(), fbProfilePic.getId(), fbActor.getPic_square()));
				}
			}
		}
		return list;
	}

	public List<FBProfilePic> getProfilePics() {
		if (profilePics == null) {
			for (FBFqlMultiQueryItem tmpFbFqlMultiQueryItem : data) {
				if ("pictures".equals(tmpFbFqlMultiQueryItem.name)) {
					Gson gson = new Gson();
					@SuppressWarnings("serial")
					Type type = new ProfilePicListType(this).getType();
					profilePics = gson.fromJson(gson.toJson(tmpFbFqlMultiQueryItem.fql_result_set), type);
				}
			}
		}
		return profilePics;
	}

	public void setProfilePics(List<FBProfilePic> profilePics) {
		this.profilePics = profilePics;
	}

	public void setUsers(List<FBActor> users) {
		this.users = users;
	}

	public void setfriends(List<FBFriend> friends) {
		this.friends = friends;
	}
}
