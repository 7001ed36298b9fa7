package com.calletro.util.facebook.model.opengraph.json;

/**
 * A row of the FQL profile_pic table: the owner's id (a decimal string) and the picture's URL.
 */
public class FBProfilePic {
	/**
	 * Both fields stay null until parsed; the id is kept as text.
	 */
	protected String id;
	protected String url;

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}
}
