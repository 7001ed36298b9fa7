// Stand-in for Google's GCM client library (gcm.jar, com.google.android.gcm): no Play services;
// it hands the GCM intents it is started with to the app's callbacks.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards each GCM broadcast it receives to the app's GCM intent service.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		service.setClassName(context, getGCMIntentServiceClassName(context));
		// No wake lock is held here, unlike the library.
		context.startService(service);
	}

	/** The service that handles the intents: by default the package's GCMIntentService. */
	protected String getGCMIntentServiceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}
}
