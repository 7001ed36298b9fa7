package com.calletro.util.facebook.model.opengraph.json.wrappers;

/**
 * Plain bean for a like summary: an int count, an href string and a user_likes flag, each with a
 * getter and setter and no validation.
 */
public class FBLikes {

	protected int count;
	protected String href;
	protected boolean user_likes;

	public int getCount() {
		return count;
	}

	public String getHref() {
		return this.href;
	}

	public boolean isUser_likes() {
		return user_likes;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setUser_likes(boolean user_likes) {
		this.user_likes = user_likes;
	}

}
