package com.calletro.reactnative.utils;

import com.facebook.react.bridge.WritableNativeMap;

/**
 * Puts Java values into maps handed to React Native JavaScript.
 */
public class DataUtils {

	/**
	 * Puts value under key with the map's setter for its type: booleans, whole numbers (as int
	 * when they fit, else as double), other numbers, null; anything else as its text.
	 */
	public static void pushToReactMap(WritableNativeMap map, String key, Object value) {
		if (value == null) {
			map.putNull(key);
		} else if (value instanceof Boolean) {
			map.putBoolean(key, (Boolean) value);
		} else if ((value instanceof Integer || value instanceof Short || value instanceof Byte)) {
			map.putInt(key, ((Number) value).intValue());
		} else if (value instanceof Number) {
			map.putDouble(key, ((Number) value).doubleValue());
		} else {
			// Strings, maps, lists and other objects become their toString text.
			map.putString(key, value.toString());
		}
	}
}
