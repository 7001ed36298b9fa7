package com.calletro.util.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short messages to the user. Every method may be called from any thread (the JavaScript
 * bridges call it from the web view's thread); the toast is shown on the main thread.
 */
public class Toaster {

	/** Shows a short message. */
	public static void toast(Context context, String message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	/** Shows a message long enough to be read. */
	public static void makeToast(Context context, String message) {
		show(context, message, Toast.LENGTH_LONG);
	}

	/** Shows a brief, unobtrusive message (e.g. a progress note). */
	public static void makeLightToast(Context context, String message) {
		// This is the same as toast: a short toast.
		toast(context, message);
	}

	private static void show(final Context context, final String message, final int duration) {
		// Already on the main thread, so the toast is shown at once rather than queued.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, message, duration).show();
			return;
		}
		// A toast must be shown from a Looper thread, so callers on other threads post it to the
		// main looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, duration).show();
			}
		});
	}
}
