/*
 * Plain data holder for one timed event in a sequence: when it starts, how long it lasts, its
 * kind, a caption, images, an optional link and VOD item id, plus share and hidden flags. It only
 * stores and returns values, and no method checks or converts them.
 */
package com.calletro.model;

public class APSequencedEvent extends APModel {
	
	
	protected String caption;
	protected int duration;
	protected boolean facebook_share;
	protected boolean hidden;
	protected String image_url;
	protected APLink link;
	protected String preview_image_url;
	/**
	 * starts_at and duration are whole numbers, and nothing in this class converts or checks them.
	 */
	protected int starts_at;
	protected boolean twitter_share;
	protected EventTypes type;
	protected String vod_item_id;

	public String getCaption() {
		return caption;
	}

	public int getDuration() {
		return duration;
	}

	public String getImage_url() {
		return image_url;
	}

	public APLink getLink() {
		return link;
	}
	
	/**
	 * Returns null when no link is set instead of throwing; otherwise it returns the link's URL.
	 */
	public String getLinkUrl() {
		return (link != null ? link.getUrl() : null);
	}

	public String getPreview_image_url() {
		return preview_image_url;
	}

	public int getStarts_at() {
		return starts_at;
	}

	public EventTypes getType() {
		return type;
	}

	public String getVod_item_id() {
		return vod_item_id;
	}

	public boolean isFacebook_share() {
		return facebook_share;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isTwitter_share() {
		return twitter_share;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setFacebook_share(boolean facebook_share) {
		this.facebook_share = facebook_share;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setLink(APLink link) {
		this.link = link;
	}

	public void setPreview_image_url(String preview_image_url) {
		this.preview_image_url = preview_image_url;
	}

	public void setStarts_at(int starts_at) {
		this.starts_at = starts_at;
	}

	public void setTwitter_share(boolean twitter_share) {
		this.twitter_share = twitter_share;
	}

	public void setType(EventTypes type) {
		this.type = type;
	}

	public void setVod_item_id(String vod_item_id) {
		this.vod_item_id = vod_item_id;
	}

	/**
	 * The constant names are lowercase, so a name-based lookup such as valueOf needs exactly
	 * "video", not "VIDEO".
	 */
	public static enum EventTypes {
		
		questionnaire, video, image, url;
		
	}
}
