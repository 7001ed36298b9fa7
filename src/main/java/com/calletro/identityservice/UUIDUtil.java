package com.calletro.identityservice;

import android.content.Context;

import unnamed.DeviceUuidProvider;

/**
 * The device's identity at the identity service, for the reports that carry it.
 */
public class UUIDUtil {

	/** The UUID the identity service gave this device ("" while it has given none). */
	public static String getUUID(Context context) {
		// Passes the call through as is, with no caching or checks here.
		return DeviceUuidProvider.getUUID(context);
	}
}
