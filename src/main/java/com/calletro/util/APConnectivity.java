/*
 * Reads the active network from ConnectivityManager and answers two questions: whether it is
 * connected, and whether it is connected on something faster than a slow mobile link. A missing
 * service or no active network counts as not connected. isConnected uses the caller's context,
 * while isConnectedFast uses the application's.
 */
package com.calletro.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.calletro.app.CustomApplication;

/**
 * The device's network state: connected at all, and connected fast enough for high bandwidth
 * streams.
 */
public class APConnectivity {

	private static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * True on Wi-Fi, ethernet or a 3G-or-better mobile network.
	 */
	public static boolean isConnectedFast() {
		NetworkInfo info = getNetworkInfo(CustomApplication.getAppContext());
		if (info == null || !info.isConnected()) {
			return false;
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return true;
		}
		// Only the listed slow mobile subtypes and an unknown one give false; any other subtype,
		// including one newer than this list, counts as fast.
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				return false;
			default:
				return true;
		}
	}
}
