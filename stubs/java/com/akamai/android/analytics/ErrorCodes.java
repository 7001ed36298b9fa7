// Stand-in for the Akamai Media Analytics plugin (com.akamai.android.analytics): beacons are
// written to the log; nothing is sent.
package com.akamai.android.analytics;

/**
 * Error names the player reports to the plugin.
 */
public enum ErrorCodes {
	Application_Close
}
