// Stand-in for the Segment.io Android library 0.x (io.segment.android): calls are written to the
// log; nothing is sent.
package io.segment.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Calendar;

import io.segment.android.models.Props;
import io.segment.android.models.Traits;

/**
 * Static entry points for identify, track, screen and the activity lifecycle.
 */
public final class Analytics {

	private static final String TAG = "Segment";
	private static String writeKey;

	private Analytics() {
	}

	/**
	 * The context argument is ignored here; only the key is kept, and it serves only as the prefix
	 * of each log line.
	 */
	public static void onCreate(Context context, String key) {
		writeKey = key;
	}

	public static void identify(String userId, Traits traits) {
		Log.d(TAG, writeKey + ": identify " + userId + " " + traits);
	}

	public static void identify(String userId, Traits traits, io.segment.android.models.Context context) {
		Log.d(TAG, writeKey + ": identify " + userId + " " + traits + " " + context);
	}

	public static void track(String event) {
		Log.d(TAG, writeKey + ": track " + event);
	}

	public static void track(String event, Props properties) {
		Log.d(TAG, writeKey + ": track " + event + " " + properties);
	}

	public static void track(String event, Props properties, Calendar timestamp) {
		Log.d(TAG, writeKey + ": track " + event + " " + properties + " at " + timestamp.getTime());
	}

	public static void screen(String screen, Props properties) {
		Log.d(TAG, writeKey + ": screen " + screen + " " + properties);
	}

	public static void activityStart(Activity activity, String key) {
		writeKey = key;
		Log.d(TAG, writeKey + ": start " + activity.getClass().getSimpleName());
	}

	public static void activityStop(Activity activity) {
		Log.d(TAG, writeKey + ": stop " + activity.getClass().getSimpleName());
	}

	public static void activityPause(Activity activity) {
		Log.d(TAG, writeKey + ": pause " + activity.getClass().getSimpleName());
	}

	public static void activityResume(Activity activity) {
		Log.d(TAG, writeKey + ": resume " + activity.getClass().getSimpleName());
	}
}
