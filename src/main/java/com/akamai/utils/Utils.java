package com.akamai.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Helpers of the Akamai player.
 */
public class Utils {

	/** The device's Android id, which names the device in the player's debug reports. */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null from the settings provider becomes "unknown", so callers never get null.
		return id == null ? "unknown" : id;
	}
}
