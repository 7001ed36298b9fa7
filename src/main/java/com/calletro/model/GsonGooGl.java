package com.calletro.model;

/**
 * The request body of the Google url shortener: the long url to shorten.
 */
public class GsonGooGl {

	/**
	 * The field name is the JSON key of the request body.
	 */
	protected String longUrl;

	public GsonGooGl(String longUrl) {
		this.longUrl = longUrl;
	}
}
