package com.akamai.utils;

/**
 * Base64 decoding for the player's licence: option {@link #URL_SAFE} reads the URL-safe alphabet
 * ('-' and '_' for '+' and '/').
 */
public class Base64 {

	public static final int NO_OPTIONS = 0;
	public static final int URL_SAFE = 16;

	/** Decodes s; text that is not Base64 (or null) decodes to no bytes, which no check accepts. */
	public static byte[] decode(String s, int options) {
		// Only the URL_SAFE bit changes the alphabet; any other option bit leaves the default one.
		int flags = (options & URL_SAFE) != 0 ? android.util.Base64.URL_SAFE : android.util.Base64.DEFAULT;
		if (s == null) {
			return new byte[0];
		}
		try {
			return android.util.Base64.decode(s, flags);
		} catch (IllegalArgumentException e) {
			return new byte[0];
		}
	}
}
