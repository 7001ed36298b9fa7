/*
 * Holds page details: category, link, published flag and username.
 */
package com.calletro.util.facebook.model.opengraph.json;

public class FBPage extends FBModel {
	protected String category;
	protected String link;
	protected boolean is_published;
	protected String username;

	public String getCategory() {
		return category;
	}

	public String getLink() {
		return link;
	}
	
	public String getUsername() {
		return username;
	}

	public boolean isIs_published() {
		return is_published;
	}

	public void setCategory(String category) {
		this.category = category;
	}
	
	public void setIs_published(boolean is_published) {
		this.is_published = is_published;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
