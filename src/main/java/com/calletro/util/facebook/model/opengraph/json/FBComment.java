/*
 * Holds a comment with its message and text, author, author id, post id, timestamp and like count.
 */
package com.calletro.util.facebook.model.opengraph.json;

public class FBComment extends FBModel {
	protected String message;
	protected String text;
	protected FBActor from;
	protected long fromid;
	protected String post_id;
	/**
	 * Stored as the raw value given to setCreated_time. The getter scales it.
	 */
	protected long time;
	protected int likes;

	/**
	 * Multiplies the stored seconds by 1000 to give milliseconds. For example, 1500 gives 1500000,
	 * so set and get differ by that factor.
	 */
	public long getCreated_time() {
		return time * 1000;
	}

	public FBActor getFrom() {
		return from;
	}

	public long getFromid() {
		return fromid;
	}

	public int getLikes() {
		return likes;
	}

	public String getMessage() {
		return message;
	}

	public String getPost_id() {
		return post_id;
	}

	public String getText() {
		return text;
	}

	public void setCreated_time(long time) {
		this.time = time;
	}

	public void setFrom(FBActor from) {
		this.from = from;
	}

	public void setFromid(long fromid) {
		this.fromid = fromid;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public void setText(String text) {
		this.text = text;
	}
}
