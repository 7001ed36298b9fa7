// Stand-in for the Adobe AppMeasurement (Omniture) Android library (com.adobe.adms.measurement):
// hits are written to the log; nothing is sent.
package com.adobe.adms.measurement;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * The shared measurement object: eVars set on it go out with the next hit (logged) until cleared.
 */
public class ADMS_Measurement {

	private static final String TAG = "ADMS";
	private static final ADMS_Measurement INSTANCE = new ADMS_Measurement();

	private final Map<Integer, String> evars = new TreeMap<Integer, String>();
	private String reportSuiteIds;
	private String trackingServer;

	public static ADMS_Measurement sharedInstance() {
		return INSTANCE;
	}

	public static ADMS_Measurement sharedInstance(Context context) {
		return INSTANCE;
	}

	public synchronized void configureMeasurement(String reportSuiteIds, String trackingServer) {
		this.reportSuiteIds = reportSuiteIds;
		this.trackingServer = trackingServer;
	}

	public void startActivity(Activity activity) {
		Log.d(TAG, "start " + activity.getClass().getSimpleName());
	}

	public void stopActivity() {
		Log.d(TAG, "stop");
	}

	public synchronized void setEvar(int number, String value) {
		evars.put(number, value);
	}

	public synchronized void clearVars() {
		evars.clear();
	}

	public void trackEvents(String events) {
		send("events=" + events);
	}

	public void trackAppState(String state) {
		send("pageName=" + state);
	}

	public void track() {
		send("track");
	}

	private synchronized void send(String hit) {
		Log.d(TAG, reportSuiteIds + "@" + trackingServer + ": " + hit + " eVars=" + evars);
	}
}
