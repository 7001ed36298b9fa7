/*
 * Holds a post with its message, ids, type, author, comment and like wrappers, and one attachment.
 * The timestamp getter converts units.
 */
package com.calletro.util.facebook.model.opengraph.json;

import com.calletro.util.facebook.model.opengraph.json.wrappers.FBComments;
import com.calletro.util.facebook.model.opengraph.json.wrappers.FBLikes;

public class FBPost extends FBModel {
	protected String message;
	protected String post_id;
	protected long created_time;
	protected String type;
	protected FBActor from;
	protected FBComments comments;
	protected FBLikes likes;
	protected long actor_id;
	protected FBAttachment attachment;
	
	public long getActor_id() {
		return actor_id;
	}
	/**
	 * The plural accessor names read and write the single attachment field.
	 */
	public FBAttachment getAttachments() {
		return attachment;
	}
	public FBComments getComments() {
		return comments;
	}
	/**
	 * Stored seconds times 1000 give milliseconds. For example, 10 gives 10000, while the setter
	 * stores its argument unscaled.
	 */
	public long getCreated_time() {
		return created_time*1000;
	}
	public FBActor getFrom() {
		return from;
	}
	public FBLikes getLikes() {
		return likes;
	}
	public String getMessage() {
		return message;
	}
	public String getPost_id() {
		return post_id;
	}
	public String getType() {
		return type;
	}
	public void setActor_id(long actor_id) {
		this.actor_id = actor_id;
	}
	public void setAttachments(FBAttachment attachment) {
		this.attachment = attachment;
	}
	public void setComments(FBComments comments) {
		this.comments = comments;
	}
	public void setCreated_time(long created_time) {
		this.created_time = created_time;
	}
	public void setFrom(FBActor from) {
		this.from = from;
	}
	public void setLikes(FBLikes likes) {
		this.likes = likes;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}
	public void setType(String type) {
		this.type = type;
	}
}
