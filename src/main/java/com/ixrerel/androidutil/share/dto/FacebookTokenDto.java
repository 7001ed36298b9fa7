/*
 * Pairs a Facebook access token with its expiry value, as ShareUtil saves it to app preferences
 * and reads it back.
 */
package com.ixrerel.androidutil.share.dto;

public class FacebookTokenDto {

	private String token;
	private long expires;
	
	public FacebookTokenDto(String token, long expires) {
		super();
		this.token = token;
		this.expires = expires;
	}
	
	/**
	 * On first call a null token is replaced by an empty string, and the field keeps that value.
	 */
	public String getToken() {
		if(token == null) {
			token = "";
		}
		return token;
	}
	
	public long getExpires() {
		return expires;
	}

	
	@Override
	public String toString() {
		return "FacebookTokenDto [token=" + token + ", expires=" + expires + "]";
	}

}
