package com.minotia.deportes.android.common.dto;

/**
 * Pairs a feed id with its URL, as read from the main feed JSON.
 */
public class MainFeedDto {
	
	// Constants
	public static final String ID_NOTICIAS="noticias";
	
	// Data members
	private String id;
	private String url;
	
	/**
	 * Ctor de la clase.
	 * @param id id de la url
	 * @param url url del feed
	 */
	public MainFeedDto(String id, String url) {
		this.id = id;
		this.url = url;
	}

	/**
	 * Turns a null id into "" and stores it back.
	 */
	public String getId() {
		if (this.id==null) {
			this.id="";
		}
		return this.id;
	}

	public String getUrl() {
		if (this.url==null) {
			this.url="";
		}
		return this.url;
	}

	@Override
	public String toString() {
		return "MainFeedDto [id=" + id + ", url=" + url + "]";
	}
}
