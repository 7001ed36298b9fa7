/*
 * Typed values are kept in one shared-preferences file of the application context, named after the
 * package plus "_preferences". Every getter and setter opens that file through prefs(), so no
 * caller's Context is ever held. Setters commit with apply(). String arrays are stored as one JSON
 * array string.
 */
package com.calletro.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calletro.app.CustomApplication;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The SDK's stored preferences (the app's default shared preferences).
 */
public class PreferenceUtil {

	/**
	 * The holder class is initialised on the first getInstance call, so the single instance is
	 * created lazily, and the JVM makes that creation thread-safe.
	 */
	private static class SingletonHolder {
		static final PreferenceUtil INSTANCE = new PreferenceUtil();
	}

	private PreferenceUtil() {
	}

	public static PreferenceUtil getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/** The same preferences; they always belong to the application. */
	public static PreferenceUtil getInstance(Context context) {
		// The context is ignored; prefs() always uses the application context.
		return SingletonHolder.INSTANCE;
	}

	private SharedPreferences prefs() {
		Context context = CustomApplication.getAppContext();
		return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	public boolean getBooleanPref(String key, boolean defaultValue) {
		return prefs().getBoolean(key, defaultValue);
	}

	public void setBooleanPref(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	public int getIntPref(String key, int defaultValue) {
		return prefs().getInt(key, defaultValue);
	}

	public void setIntPref(String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}

	public long getLongPref(String key, long defaultValue) {
		return prefs().getLong(key, defaultValue);
	}

	public void setLongPref(String key, long value) {
		prefs().edit().putLong(key, value).apply();
	}

	public String getStringPref(String key, String defaultValue) {
		return prefs().getString(key, defaultValue);
	}

	public void setStringPref(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	/**
	 * The array stored under the key (kept as a JSON array), or the default.
	 */
	public String[] getStringArrayPref(String key, String[] defaultValue) {
		String json = prefs().getString(key, null);
		// A missing key gives the default, and so does text that does not parse as a JSON array
		// (caught below).
		if (json == null) {
			return defaultValue;
		}
		try {
			JSONArray array = new JSONArray(json);
			String[] values = new String[array.length()];
			for (int i = 0; i < values.length; i++) {
				values[i] = array.getString(i);
			}
			return values;
		} catch (JSONException e) {
			return defaultValue;
		}
	}

	public void setStringArrayPref(String key, String[] values) {
		JSONArray array = new JSONArray();
		// A null array is stored as "[]", so a later read returns an empty array rather than the
		// default.
		if (values != null) {
			for (String value : values) {
				array.put(value);
			}
		}
		prefs().edit().putString(key, array.toString()).apply();
	}

	public void removePref(String key) {
		prefs().edit().remove(key).apply();
	}
}
