/*
 * Serializable pair of a Twitter OAuth access token and its secret, saved to and read back from
 * app preferences by ShareUtil.
 */
package com.ixrerel.androidutil.share.dto;

import java.io.Serializable;

public class TwitterToken implements Serializable{

	private static final long serialVersionUID = 715000866082812683L;
	
	private String token;
	private String secret;
	
	public TwitterToken(String token, String secret) {
		this(token, secret, null);
	}

	public TwitterToken(String token, String secret, String rawResponse) {
		super();
		this.token = token;
		this.secret = secret;
	}
	
	/**
	 * A null token here, or a null secret in getSecret, becomes an empty string, so ShareUtil
	 * writes "" to preferences rather than null.
	 */
	public String getToken() {
		if(token == null) {
			token = "";
		}
		return token;
	}
	
	public String getSecret() {
		if(secret == null) {
			secret = "";
		}
		return secret;
	}

	@Override
	public String toString() {
		return "Token [token=" + token + ", secret=" + secret + "]";
	}
	
}
