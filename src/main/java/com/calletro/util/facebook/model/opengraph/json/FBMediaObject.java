package com.calletro.util.facebook.model.opengraph.json;

/**
 * One media item of a post's attachment: its type ("photo", "video", "link"), thumbnail source,
 * link, alternative text, and the photo or video details.
 */
public class FBMediaObject {
	/**
	 * There are no setters, so these are filled only by parsing or a subclass, and any of them may
	 * be null.
	 */
	protected String type;
	protected String src;
	protected String href;
	protected String alt;
	protected FBPostPhoto photo;
	protected FBPostVideo video;

	public String getType() {
		return type;
	}

	public String getSrc() {
		return src;
	}

	public String getHref() {
		return href;
	}

	public String getAlt() {
		return alt;
	}

	public FBPostPhoto getPhoto() {
		return photo;
	}

	public FBPostVideo getVideo() {
		return video;
	}
}
