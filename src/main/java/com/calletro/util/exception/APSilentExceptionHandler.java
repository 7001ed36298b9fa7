package com.calletro.util.exception;

import android.util.Log;

/**
 * Handles exceptions the user need not see: they are logged and the flow goes on.
 */
public class APSilentExceptionHandler {

	private static final String TAG = "APSilentException";

	public static void handleSilentException(Throwable e) {
		// The throwable is logged at warning level with its stack trace and not rethrown, so the
		// caller goes on.
		Log.w(TAG, "Silently handled: " + e, e);
	}
}
