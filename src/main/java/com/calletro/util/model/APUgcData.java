/*
 * Data holder for a user-generated content form. It stores the allowed media source as a lowercase
 * string and converts it to and from the UgcSource enum.
 */
package com.calletro.util.model;

import java.util.HashMap;

public class APUgcData {

	private static final String sourceVideo = "video", sourcePhoto = "photo",
			sourceBoth = "both", sourceNone = "none";

	public enum UgcSource {
		None, Photo, Video, Both
	}

	protected String title;
	protected String email;
	protected String ugc_html;
	protected String ugc_source;
	protected String subject;
	protected HashMap<String, String> form_data;

	public String getEmail() {
		return email;
	}

	public HashMap<String, String> getForm_data() {
		return form_data;
	}

	public String getSubject() {
		return subject;
	}

	public String getTitle() {
		return title;
	}

	public String getUgc_html() {
		return ugc_html;
	}

	/**
	 * The comparison ignores case, so "PHOTO" gives Photo. A null or unrecognised value falls
	 * through to Both, as does "both".
	 */
	public UgcSource getUgc_source() {
		UgcSource ret = UgcSource.Both;
		if (sourceNone.equalsIgnoreCase(ugc_source)) {
			ret = UgcSource.None;
		} else if (sourcePhoto.equalsIgnoreCase(ugc_source)) {
			ret = UgcSource.Photo;
		} else if (sourceVideo.equalsIgnoreCase(ugc_source)) {
			ret = UgcSource.Video;
		}

		return ret;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setForm_data(HashMap<String, String> form_data) {
		this.form_data = form_data;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUgc_html(String ugc_html) {
		this.ugc_html = ugc_html;
	}

	/**
	 * Maps the enum constant's name to the stored string ignoring case, so Photo becomes "photo"
	 * and Both keeps the default. source must be non-null because toString is called on it.
	 */
	public void setUgc_source(UgcSource source) {
		this.ugc_source = sourceBoth;

		if (sourceNone.equalsIgnoreCase(source.toString())) {
			this.ugc_source = sourceNone;
		} else if (sourcePhoto.equalsIgnoreCase(source.toString())) {
			this.ugc_source = sourcePhoto;
		} else if (sourceVideo.equalsIgnoreCase(source.toString())) {
			this.ugc_source = sourceVideo;
		}
	}
}
