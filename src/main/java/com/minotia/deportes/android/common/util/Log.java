package com.minotia.deportes.android.common.util;

/**
 * Bit\u00e1cora de la aplicaci\u00f3n: env\u00eda los mensajes a android.util.Log (un mensaje nulo se
 * escribe como "null").
 */
public final class Log {

	private Log() {
	}

	public static void d(String tag, String msg) {
		// android.util.Log rejects a null message, so null is turned into the text "null".
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, String.valueOf(msg), tr);
	}
}
