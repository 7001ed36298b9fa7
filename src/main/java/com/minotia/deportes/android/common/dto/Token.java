package com.minotia.deportes.android.common.dto;

/**
 * Token de acceso OAuth (Facebook, Twitter): el token y su secreto.
 */
public class Token {

	private String token;

	private String secret;

	public Token(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}

	@Override
	public String toString() {
		// Prints only the token; the secret never appears in this text.
		return "Token [token=" + token + "]";
	}
}
