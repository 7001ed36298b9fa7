package com.calletro.feed.model;

/**
 * A link promoted by a feed entry or an episode: the address and the text shown for it.
 */
public class PromotionLink {
	/**
	 * Both fields stay null until set; nothing here checks them.
	 */
	protected String url;
	protected String text;

	public String getUrl() {
		return url;
	}

	public String getText() {
		return text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setText(String text) {
		this.text = text;
	}
}
