// Stand-in for the React Native bridge (com.facebook.react.bridge): React Native's native code does
// not run on this JVM, so these only let the app's native modules be built and called directly.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map handed to JavaScript; here it keeps its entries in Java.
 */
public class WritableNativeMap {

	private final Map<String, Object> entries = new LinkedHashMap<String, Object>();

	public void putString(String key, String value) {
		entries.put(key, value);
	}

	public void putInt(String key, int value) {
		entries.put(key, value);
	}

	public void putDouble(String key, double value) {
		entries.put(key, value);
	}

	public void putBoolean(String key, boolean value) {
		entries.put(key, value);
	}

	public void putNull(String key) {
		entries.put(key, null);
	}

	@Override
	public String toString() {
		return entries.toString();
	}
}
