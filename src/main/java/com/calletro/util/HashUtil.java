package com.calletro.util;

/**
 * Number and hash helpers.
 */
public class HashUtil {

	/**
	 * The value written in the given base (2 to 36), with digits 0-9 then a-z, e.g. 1000 in base
	 * 32 is "v8".
	 */
	public static String fromDecimalToOtherBase(int base, int value) {
		// A base outside 2 to 36 falls back to 10; a negative value gets a leading "-".
		return Integer.toString(value, base);
	}
}
