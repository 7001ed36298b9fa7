/*
 * Pairs a thumbnail string with a default image string, both set by the constructor and changeable
 * through setters. APFeed, APEpisode and APFeedEntry store it, and APFeedEntry parses it from
 * JSON.
 */
package com.calletro.feed.model;

public class EntryImage {

	protected String thumb;
	protected String default_image;

	public EntryImage(String thumb, String default_image) {

		this.thumb = thumb;
		this.default_image = default_image;
	}

	public String getDefault_image() {
		return default_image;
	}

	public String getThumb() {
		return thumb;
	}

	public void setDefault_image(String default_image) {
		this.default_image = default_image;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

}
