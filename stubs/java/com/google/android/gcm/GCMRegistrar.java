// Stand-in for Google's GCM client library (gcm.jar, com.google.android.gcm): no Play services;
// it hands the GCM intents it is started with to the app's callbacks.
package com.google.android.gcm;

import android.content.Context;

/**
 * Registration state of the device.
 */
public final class GCMRegistrar {

	static final String PREFERENCES = "com.google.android.gcm";

	private GCMRegistrar() {
	}

	/** Whether the app has marked the registration as known to its own server. */
	public static boolean isRegisteredOnServer(Context context) {
		// Unlike the library, no expiry of this flag is checked.
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean("onServer", false);
	}
}
