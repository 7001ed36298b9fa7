/*
 * Describes one banner as a plain model extending APModel: a category id, a link URL, four image
 * URLs for small and large sizes in portrait and landscape, a show-on-video flag and an integer
 * webview type. Accessors store and return these values unchanged, with no validation and no
 * defaults beyond Java's null, false and zero.
 */
package com.calletro.model;

public class APBanner extends APModel {

	protected String category_id;
	protected String large_landscape_image_url;
	protected String large_portrait_image_url;
	protected String link_url;
	protected String small_landscape_image_url;
	protected String small_portrait_image_url;
	protected boolean show_on_video;
	/**
	 * A bare int that this class never interprets; it stays zero until setWebview_type runs.
	 */
	protected int webview_type;
	
	public String getCategory_id() {
		return category_id;
	}

	public String getLarge_landscape_image_url() {
		return large_landscape_image_url;
	}

	public String getLarge_portrait_image_url() {
		return large_portrait_image_url;
	}

	public String getLink_url() {
		return link_url;
	}

	public String getSmall_landscape_image_url() {
		return small_landscape_image_url;
	}

	public String getSmall_portrait_image_url() {
		return small_portrait_image_url;
	}

	public int getWebview_type() {
		return webview_type;
	}

	public boolean isShow_on_video() {
		return show_on_video;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public void setLarge_landscape_image_url(String large_landscape_image_url) {
		this.large_landscape_image_url = large_landscape_image_url;
	}

	public void setLarge_portrait_image_url(String large_portrait_image_url) {
		this.large_portrait_image_url = large_portrait_image_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public void setShow_on_video(boolean show_on_video) {
		this.show_on_video = show_on_video;
	}

	public void setSmall_landscape_image_url(String small_landscape_image_url) {
		this.small_landscape_image_url = small_landscape_image_url;
	}

	public void setSmall_portrait_image_url(String small_portrait_image_url) {
		this.small_portrait_image_url = small_portrait_image_url;
	}

	public void setWebview_type(int webview_type) {
		this.webview_type = webview_type;
	}

}
