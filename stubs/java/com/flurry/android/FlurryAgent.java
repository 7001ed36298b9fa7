// Stand-in for the Flurry Analytics SDK (com.flurry.android): events are written to the log;
// nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Session and event logging. Timed events log their duration when they end.
 */
public final class FlurryAgent {

	private static final String TAG = "Flurry";
	private static final Map<String, Long> timedEvents = new HashMap<String, Long>();
	private static String userId;

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "session start " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "session end");
	}

	public static void logEvent(String event) {
		logEvent(event, null, false);
	}

	public static void logEvent(String event, Map<String, String> parameters) {
		logEvent(event, parameters, false);
	}

	public static void logEvent(String event, boolean timed) {
		logEvent(event, null, timed);
	}

	public static synchronized void logEvent(String event, Map<String, String> parameters, boolean timed) {
		if (timed) {
			timedEvents.put(event, SystemClock.elapsedRealtime());
		}
		Log.d(TAG, "event " + event + (parameters == null ? "" : " " + parameters) + " user " + userId);
	}

	public static synchronized void endTimedEvent(String event) {
		Long start = timedEvents.remove(event);
		if (start != null) {
			Log.d(TAG, "event " + event + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
		}
	}

	public static void onError(String errorId, String message, String errorClass) {
		Log.d(TAG, "error " + errorId + ": " + message + " (" + errorClass + ")");
	}

	public static synchronized void setUserId(String id) {
		userId = id;
	}
}
