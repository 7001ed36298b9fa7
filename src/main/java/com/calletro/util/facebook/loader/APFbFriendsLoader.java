/*
 * Requests a friend list from the Graph API with the installed flag, picture and names, and parses
 * it into FBFriendsWrapper; a static helper narrows such a list to friends whose installed flag is
 * set.
 */
package com.calletro.util.facebook.loader;

import com.calletro.app.CustomApplication;
import com.calletro.util.FacebookUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.opengraph.json.FBFriend;
import com.calletro.util.facebook.model.opengraph.json.FBModel;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FBFriendsWrapper;

import java.util.ArrayList;
import java.util.List;

public class APFbFriendsLoader extends APFbModelLoader {

	public APFbFriendsLoader(String identifier, AsyncTaskListener<FBModel> listener) {
		super(identifier, listener, FBFriendsWrapper.class);
	}
	
	/**
	 * Keeps input order and returns a new list, leaving allFriends unchanged; an empty input gives
	 * an empty result.
	 */
	public static List<FBFriend> getFriendsWhoInstalledApplication(List<FBFriend> allFriends) {
		List<FBFriend> friendsWhoInstalledApp = new ArrayList<FBFriend>();
		
		for (FBFriend friend: allFriends) {
			if (friend.isInstalled()) {
				friendsWhoInstalledApp.add(friend);
			}
		}
		
		return friendsWhoInstalledApp;
	}

	@Override
	protected StringUtil.UrlParseResult getUrl() {
		return new StringUtil.UrlParseResult(super.getUrl().url + "/friends?fields=installed,picture,first_name,last_name&access_token=" + FacebookUtil.getFBAuthToken(CustomApplication.getAppContext()), null);
	}

}
