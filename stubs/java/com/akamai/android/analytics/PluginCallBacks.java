// Stand-in for the Akamai Media Analytics plugin (com.akamai.android.analytics): beacons are
// written to the log; nothing is sent.
package com.akamai.android.analytics;

/**
 * What the plugin asks the app's player about the stream it plays.
 */
public interface PluginCallBacks {

	/** The play head, in seconds. */
	float streamHeadPosition();

	/** The stream length in seconds. */
	float streamLength();

	boolean isLive();
}
