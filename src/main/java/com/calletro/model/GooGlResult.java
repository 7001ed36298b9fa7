package com.calletro.model;

/**
 * The answer of the Google url shortener: the short url (id) for the long url.
 */
public class GooGlResult {

	/**
	 * Gson fills kind and longUrl, but only id is read.
	 */
	protected String kind;
	protected String id;
	protected String longUrl;

	public String getId() {
		return id;
	}
}
