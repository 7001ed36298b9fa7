// Stand-in for the Akamai Media Analytics plugin (com.akamai.android.analytics): beacons are
// written to the log; nothing is sent.
package com.akamai.android.analytics;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One playback session's analytics: custom data set on it goes with every beacon (logged).
 */
public class AnalyticsPlugin {

	private static final String TAG = "AkamaiAnalytics";
	private static String viewerId;

	private final String configUrl;
	private final Map<String, String> data = new LinkedHashMap<String, String>();
	private PluginCallBacks callbacks;

	/**
	 * The configuration URL is only kept for log lines and the context is ignored, whereas the
	 * Akamai plugin loads its beacon configuration from that URL.
	 */
	public AnalyticsPlugin(Context context, String configUrl) {
		this.configUrl = configUrl;
	}

	public static void setViewerId(String id) {
		viewerId = id;
	}

	public synchronized void setData(String name, String value) {
		data.put(name, value);
	}

	public synchronized void handleSessionInit(PluginCallBacks callbacks, boolean isLive) {
		this.callbacks = callbacks;
		beacon("init live=" + isLive);
	}

	public void handlePlay() {
		beacon("play");
	}

	public void handlePause() {
		beacon("pause");
	}

	public void handleResume(boolean isRebuffering) {
		beacon("resume rebuffering=" + isRebuffering);
	}

	public void handleSeekEnd(int position) {
		beacon("seek end " + position);
	}

	public void handlePlayEnd(String reason) {
		beacon("play end " + reason);
	}

	public void handleError(String error) {
		beacon("error " + error);
	}

	public void handleFullScreen(boolean fullScreen) {
		beacon("full screen " + fullScreen);
	}

	public void handleEnterBackground() {
		beacon("enter background");
	}

	public void handleExitBackground() {
		beacon("exit background");
	}

	private synchronized void beacon(String event) {
		String position = callbacks == null ? ""
				: " at " + callbacks.streamHeadPosition() + "/" + callbacks.streamLength() + " s"
						+ (callbacks.isLive() ? " live" : "");
		Log.d(TAG, configUrl + " viewer " + viewerId + ": " + event + position + " " + data);
	}
}
