/*
 * Holds a user or page record with picture URLs, ids, presence and an app-user flag. The getters
 * merge the two id fields into one and turn the presence string into a boolean.
 */
package com.calletro.util.facebook.model.opengraph.json;

public class FBActor extends FBModel{
	protected String pic;
	protected String pic_big;
	protected String pic_small;
	protected String pic_square;
	protected long uid;
	protected long page_id;
	protected String online_presence;
	protected boolean is_app_user;

	/**
	 * Reads the same field as getPic_small's sibling pic_big under a second naming style.
	 */
	public String getBig_Pic() {
		return pic_big;
	}

	public long getPage_id() {
		return page_id;
	}

	public String getPic() {
		return pic;
	}

	public String getPic_small() {
		return pic_small;
	}

	public String getPic_square() {
		return pic_square;
	}

	/**
	 * Returns the same field as getPic_small. setSmall_pic and setPic_small both write that one
	 * field.
	 */
	public String getSmall_pic() {
		return pic_small;
	}

	/**
	 * Zero means no user id, so a page record returns its page_id. For example, uid 0 with page_id
	 * 42 returns 42.
	 */
	public long getUid() {
		if(uid == 0L)
			return page_id;
		else
			return uid;
	}

	public boolean isIs_app_user() {
		return is_app_user;
	}

	/**
	 * Only "active" and "idle" count as online. A null or any other presence value gives false.
	 */
	public boolean isOnline() {
		if("active".equals(online_presence) || "idle".equals(online_presence)){
			return true;
		}else{
			return false;
		}
	}

	public void setBig_Pic(String pic_big) {
		this.pic_big = pic_big;
	}

	/**
	 * Takes the raw presence string, not a boolean, and isOnline reads that string.
	 */
	public void setIsOnline(String online_presence) {
		this.online_presence = online_presence;
	}

	public void setIs_app_user(boolean is_app_user) {
		this.is_app_user = is_app_user;
	}

	public void setPage_id(long page_id) {
		this.page_id = page_id;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPic_small(String pic_small) {
		this.pic_small = pic_small;
	}

	public void setPic_square(String pic_square) {
		this.pic_square = pic_square;
	}

	public void setSmall_pic(String pic_small) {
		this.pic_small = pic_small;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}


}
