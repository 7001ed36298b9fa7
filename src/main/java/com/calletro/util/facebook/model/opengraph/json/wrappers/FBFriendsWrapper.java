package com.calletro.util.facebook.model.opengraph.json.wrappers;

import com.calletro.util.facebook.model.opengraph.json.FBFriend;

import java.util.List;

/**
 * The Graph response of a user's friends edge: one page of friends and its paging.
 */
public class FBFriendsWrapper extends FBDataWrapper {
	/**
	 * Holds this page only; later friends come through the next URL of the paging.
	 */
	protected List<FBFriend> data;

	public List<FBFriend> getData() {
		return data;
	}

	public void setData(List<FBFriend> data) {
		this.data = data;
	}
}
