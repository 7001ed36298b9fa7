package com.ixrerel.androidutil.common.util;

/**
 * String helpers of the share utilities.
 */
public class StringUtil {

	/**
	 * Cuts str to at most maxLen characters, ending the cut text with marker; e.g.
	 * abbreviate("Deportes de hoy", "...", 10) gives "Deporte...". A str that fits is returned
	 * as it is.
	 */
	public static String abbreviate(String str, String marker, int maxLen) {
		// Null passes through unchanged.
		if (str == null || str.length() <= maxLen) {
			return str;
		}
		// When the marker alone does not fit, its first maxLen characters are returned; a negative
		// maxLen gives "".
		if (maxLen <= marker.length()) {
			return marker.substring(0, Math.max(0, maxLen));
		}
		return str.substring(0, maxLen - marker.length()) + marker;
	}
}
