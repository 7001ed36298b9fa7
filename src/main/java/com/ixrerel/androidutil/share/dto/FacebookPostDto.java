/*
 * Immutable holder for a Facebook feed post's link, thumbnail URL, title, subtitle and
 * description. ShareUtil.postLinkOnFacebook copies each value into the feed dialog parameters.
 */
package com.ixrerel.androidutil.share.dto;

public class FacebookPostDto {
	
	private String url;
	private String urlThumbnail;
	private String title;
	private String subtitle;
	private String description;

	
	/**
	 * Stores the five values as given, nulls included; with no setters they never change
	 * afterwards.
	 */
	public FacebookPostDto(String url, String urlThumbnail, String title,
			String subtitle, String description) {
		super();
		this.url = url;
		this.urlThumbnail = urlThumbnail;
		this.title = title;
		this.subtitle = subtitle;
		this.description = description;
	}
	
	
	public String getUrl() {
		return url;
	}


	public String getUrlThumbnail() {
		return urlThumbnail;
	}


	public String getTitle() {
		return title;
	}


	public String getSubtitle() {
		return subtitle;
	}


	public String getDescription() {
		return description;
	}


	
	
}
