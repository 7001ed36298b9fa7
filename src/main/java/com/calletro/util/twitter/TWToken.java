/*
 * Pairs a Twitter OAuth token with its secret and moves the pair to and from shared preferences
 * through PreferenceUtil, under two fixed keys. save writes both strings. loadFromPreferences
 * reads them back and always returns an object, whose fields are null when nothing was stored.
 */
package com.calletro.util.twitter;

import com.calletro.app.CustomApplication;
import com.calletro.util.PreferenceUtil;

public class TWToken {
	
	private static final String TOKEN_PREF_KEY = "twitterToken";
	private static final String SECRET_PREF_KEY = "twitterSecret";
	
	private String secret;
	private String token;
	
	public TWToken(String token, String secret){
		this.token = token;
		this.secret = secret;
	}
	
	public String getSecret() {
		return secret;
	}
	public String getToken() {
		return token;
	}
	
	/**
	 * Only checks for null, so empty strings still count as valid.
	 */
	public boolean isValid() {
		return token != null && secret != null;
	}
	
	public static void save(String token, String secret) {
		PreferenceUtil prefs =
			PreferenceUtil.getInstance(CustomApplication.getAppContext());
		prefs.setStringPref(TOKEN_PREF_KEY, token);
		prefs.setStringPref(SECRET_PREF_KEY, secret);
	}
	
	public static TWToken loadFromPreferences() {
		PreferenceUtil prefs =
			PreferenceUtil.getInstance(CustomApplication.getAppContext());
		String token = prefs.getStringPref(TOKEN_PREF_KEY, null);
		String secret = prefs.getStringPref(SECRET_PREF_KEY, null);
		
		TWToken t = new TWToken(token, secret);
		return t;
	}

	@Override
	public String toString() {
		// Example: token "abc" with no stored secret prints Token[abc , null].
		return String.format("Token[%s , %s]", token, secret);
	}
	
	
	
}
