/*
 * Five static methods pass a tag and message to the matching android.util.Log level; each one
 * reads the flag again on every call, so a change made at run time affects the next log line.
 */
package com.calletro.util;

import android.util.Log;

import com.calletro.app.APProperties;

/**
 * The SDK's log; it writes to the Android log while {@link APProperties#IS_LOGGER} is on.
 */
public class APLogger {

	public static void debug(String tag, String message) {
		if (APProperties.IS_LOGGER) {
			Log.d(tag, message);
		}
	}

	public static void info(String tag, String message) {
		if (APProperties.IS_LOGGER) {
			Log.i(tag, message);
		}
	}

	public static void warn(String tag, String message) {
		if (APProperties.IS_LOGGER) {
			Log.w(tag, message);
		}
	}

	public static void error(String tag, String message) {
		if (APProperties.IS_LOGGER) {
			Log.e(tag, message);
		}
	}

	/**
	 * The throwable is passed on so its stack trace is logged with the message.
	 */
	public static void error(String tag, String message, Throwable throwable) {
		if (APProperties.IS_LOGGER) {
			Log.e(tag, message, throwable);
		}
	}
}
