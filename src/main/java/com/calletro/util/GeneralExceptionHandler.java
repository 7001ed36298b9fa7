package com.calletro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.calletro.util.exception.APException;

import java.io.IOException;

/**
 * Handles an error the screen cannot go on after (e.g. the app data did not load): it tells the
 * user, as a connection problem when it is one, and closes the screen.
 */
public class GeneralExceptionHandler {

	private static final String TAG = "GeneralExceptionHandler";

	public static void handleException(final Activity activity, Exception e) {
		Log.e(TAG, "Unrecoverable error in " + activity.getClass().getSimpleName(), e);
		// A finishing screen cannot show the dialog, so the error is only logged.
		if (activity.isFinishing()) {
			return;
		}
		// Connection failures are told by type alone, whatever their message.
		boolean connectionError = e instanceof APException.APConnectionException || e instanceof IOException;
		// String.valueOf turns a null message into "null"; it shows only when the app has no
		// string of that name.
		String message = text(activity, connectionError ? "no_connection" : "loading_error", String.valueOf(e.getMessage()));
		new AlertDialog.Builder(activity)
				.setTitle(text(activity, "app_name", ""))
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(text(activity, "ok_btn", activity.getString(android.R.string.ok)),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The dialog cannot be cancelled, so this button is the only way
								// out and always closes the screen.
								dialog.dismiss();
								activity.finish();
							}
						})
				.show();
	}

	/** The app's string of that name, or the fallback when the app has none. */
	private static String text(Activity activity, String name, String fallback) {
		int id = OSUtil.getStringResourceIdentifier(name);
		// getIdentifier gives 0 for a missing resource.
		return id != 0 ? activity.getString(id) : fallback;
	}
}
