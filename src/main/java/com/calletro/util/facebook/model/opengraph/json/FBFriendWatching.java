/*
 * Extends an actor with chatting and invited flags for display. The static helper maps a whole
 * friends list into these objects.
 */
package com.calletro.util.facebook.model.opengraph.json;

import com.calletro.util.facebook.model.opengraph.json.wrappers.FBFriendsList;

import java.util.ArrayList;
import java.util.List;

public class FBFriendWatching extends FBActor{
	protected boolean isChatting;
	protected boolean isInvited;

	/**
	 * Reads friend.uid directly, so a page-only actor with uid 0 gets id "0", not its page_id. The
	 * source's pic goes into pic_square.
	 */
	public FBFriendWatching(FBActor friend) {
		this.id = "" + friend.uid;
		this.uid = friend.uid;
		this.pic_square = friend.pic;
		this.name = friend.name;
		this.online_presence = friend.online_presence;
	}
	
	/**
	 * A null wrapper or a null inner list gives an empty list, never null. Flags start false.
	 */
	public static List<FBFriendWatching> convertFriendsList(FBFriendsList friends){
		
		List<FBFriendWatching> converted = new ArrayList<FBFriendWatching>();
		
		if(friends !=null && friends.getFriends()!=null){
			for(FBActor friend : friends.getFriends()){
				converted.add(new FBFriendWatching(friend));
			}
		}
		
		return converted;
	}

	public boolean isChatting() {
		return isChatting;
	}

	public boolean isInvited() {
		return isInvited;
	}
	
	
	public void setChatting(boolean isChatting) {
		this.isChatting = isChatting;
	}

	public void setInvited(boolean isInvited) {
		this.isInvited = isInvited;
	}
}
