/*
 * Holds a post video's display URL, source type and source URL as plain strings.
 */
package com.calletro.util.facebook.model.opengraph.json;

public class FBPostVideo {
	protected String display_url;
	protected String source_type;
	protected String source_url;

	public String getDisplay_url() {
		return display_url;
	}

	public String getSource_type() {
		return source_type;
	}

	public String getSource_url() {
		return source_url;
	}

	public void setDisplay_url(String display_url) {
		this.display_url = display_url;
	}

	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}

	public void setSource_url(String source_url) {
		this.source_url = source_url;
	}
}
