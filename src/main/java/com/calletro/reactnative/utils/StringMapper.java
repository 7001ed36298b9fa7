package com.calletro.reactnative.utils;

/**
 * Turns configuration values, which arrive as text, into the value they stand for.
 */
public class StringMapper {

	/**
	 * "true"/"false" (any case) give a Boolean, whole numbers an Integer (a Long when too large),
	 * other numbers a Double; anything else is returned as the String.
	 */
	public static Object getRealTypeFromString(String value) {
		if (value == null) {
			return null;
		}
		String trimmed = value.trim();
		if ("true".equalsIgnoreCase(trimmed) || "false".equalsIgnoreCase(trimmed)) {
			// Matches any case, e.g. "TRUE" gives true.
			return Boolean.valueOf(trimmed);
		}
		// Plain digits only: "+5", "1,000" and "5." stay text.
		if (trimmed.matches("-?\\d+")) {
			try {
				long number = Long.parseLong(trimmed);
				if (number >= Integer.MIN_VALUE && number <= Integer.MAX_VALUE) {
					return Integer.valueOf((int) number);
				}
				return Long.valueOf(number);
			} catch (NumberFormatException e) {
				return value;
			}
		}
		// ".5" and "1.5e3" parse, but "1e3" has no point and stays text.
		if (trimmed.matches("-?\\d*\\.\\d+([eE][-+]?\\d+)?")) {
			return Double.valueOf(trimmed);
		}
		// Returns the original, spaces kept.
		return value;
	}
}
