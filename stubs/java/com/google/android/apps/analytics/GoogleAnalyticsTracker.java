// Stand-in for the Google Analytics for Android SDK v1 (com.google.android.apps.analytics): hits are
// queued and written to the log on dispatch; nothing is sent.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared tracker: page views and events are queued in the current session and "sent" (logged)
 * by {@link #dispatch()}.
 */
public class GoogleAnalyticsTracker {

	private static final String TAG = "GoogleAnalytics";
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private final List<String> hits = new ArrayList<String>();
	private String accountId;
	private boolean debug;

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public synchronized void startNewSession(String accountId, Context context) {
		this.accountId = accountId;
	}

	public synchronized void setDebug(boolean debug) {
		this.debug = debug;
	}

	public synchronized void trackPageView(String page) {
		queue("pageview " + page);
	}

	public synchronized void trackEvent(String category, String action, String label, int value) {
		queue("event " + category + "/" + action + "/" + label + "/" + value);
	}

	public synchronized void dispatch() {
		for (String hit : hits) {
			Log.d(TAG, accountId + ": " + hit);
		}
		hits.clear();
	}

	public synchronized void stopSession() {
		hits.clear();
		accountId = null;
	}

	private void queue(String hit) {
		if (debug) {
			Log.v(TAG, "queued " + hit);
		}
		hits.add(hit);
	}
}
