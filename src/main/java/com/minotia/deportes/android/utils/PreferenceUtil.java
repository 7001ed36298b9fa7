/*
 * Wraps one SharedPreferences file named after the app. It holds string values under prefixed
 * keys, one last-update timestamp used to limit refreshes, and integer list positions. Each call
 * to getInstance rebinds the shared instance to the given context's preferences.
 */
package com.minotia.deportes.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.minotia.deportes.android.R;

import java.util.Map;

public class PreferenceUtil {

    SharedPreferences sharedPreferences;
    /**
     * Thirty minutes in milliseconds: 1,800,000.
     */
    long updateTime = 30 * 60 * 1000;

    public static class SingletonHolder {
        public static final PreferenceUtil HOLDER_INSTANCE = new PreferenceUtil();
    }

    public static PreferenceUtil getInstance(Context context) {
        PreferenceUtil holderInstance = PreferenceUtil.SingletonHolder.HOLDER_INSTANCE;

        holderInstance.sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name)
                , Context.MODE_PRIVATE);
        return holderInstance;
    }

    public void saveValue(String key, String value, boolean isTime) {

        // With isTime set, the key argument is dropped and every caller shares the single
        // "last_update_time" entry. Otherwise the key gets the "world_cup_update_" prefix.
        key = isTime ? "last_update_time" : "world_cup_update_" + key;

        sharedPreferences.edit().putString(key, value).commit();
    }

    public String getValue(String key) {
        return getValue(key, false);
    }

    public String getValue(String key, boolean isTime) {
        key = isTime ? "last_update_time" : "world_cup_update_" + key;

        return sharedPreferences.getString(key, "");
    }

    public void clean() {
        Map<String, ?> all = sharedPreferences.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            // Each removal is committed on its own. The prefix match covers the timestamp and
            // every prefixed value.
            if (entry.getKey().startsWith("last_update_time") || entry.getKey().startsWith("world_cup_update")) {
                sharedPreferences.edit().remove(entry.getKey()).commit();
            }
        }
    }

    public boolean isShouldUpdate(String url) {
        boolean result = true;
        // Because isTime is true, the url does not take part in the lookup; the shared timestamp
        // decides. A missing or empty value means an update is due.
        String value = getValue(url, true);

        if (!TextUtils.isEmpty(value)) {

            // The stored value must be a millisecond timestamp, since non-numeric text makes
            // Long.valueOf throw. If it was saved 10 minutes ago, the difference of 600,000 is
            // below 1,800,000, so the result is false.
            long diffTimestamp = System.currentTimeMillis() - Long.valueOf(value);

            if (diffTimestamp < updateTime) {
                result = false;
            }
        }

        return result;
    }

    public void savePosition(String key, int position) {
        sharedPreferences.edit().putInt(key, position).commit();
    }

    public int getPosition(String key, int defaultPosition) {
        return sharedPreferences.getInt(key, defaultPosition);
    }

    public void clearPositions() {
        Map<String, ?> all = sharedPreferences.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            // Only keys starting with "BY" are removed. savePosition stores keys as given, so
            // callers must use that prefix for positions to be cleared.
            if (entry.getKey().startsWith("BY")) {
                sharedPreferences.edit().remove(entry.getKey()).commit();
            }
        }
    }


}
