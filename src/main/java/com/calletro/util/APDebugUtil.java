package com.calletro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.calletro.app.APProperties;

import java.util.HashMap;

/**
 * The server chooser of debug builds: when the settings turn debug mode on (and do not ask to
 * ignore the dialog), the intro lets the developer pick the servers the app talks to before the
 * app data loads.
 */
public class APDebugUtil {

	/** Setting that turns the SDK's debug mode on. */
	public static final String DEBUG_MODE_KEY = "debug_mode";

	/** The server types the chooser offers, by the values the server type settings take. */
	private static final String[] SERVER_NAMES = {"Production", "Demo", "QA", "Dev", "Custom"};
	/**
	 * Parallel to SERVER_NAMES: picking index i sets type SERVER_TYPES[i], e.g. "QA" gives 3.
	 */
	private static final int[] SERVER_TYPES = {1, 2, 3, 4, 5};

	/** Gets the servers the developer picked. */
	public interface DebugDialogListener {
		/**
		 * @param serverModel server type setting key to the chosen server type
		 */
		void onDataRecieved(HashMap<String, Integer> serverModel);
	}

	public static boolean getIsInDebugMode() {
		return AppData.getBooleanProperty(DEBUG_MODE_KEY);
	}

	/**
	 * False unless the settings turn debug mode on and do not ask to ignore the dialog.
	 */
	public static boolean shouldShowDialog() {
		return getIsInDebugMode() && !AppData.getBooleanProperty(APProperties.IGNORE_DEBUG_DIALOG);
	}

	/**
	 * Lets the developer pick the server; the listener gets the choice for the account and the
	 * stars servers.
	 */
	public static void showDebugDialog(Activity activity, final DebugDialogListener listener) {
		// Not cancelable, so the dialog closes only when a server is picked.
		new AlertDialog.Builder(activity)
				.setTitle("Server")
				.setCancelable(false)
				.setItems(SERVER_NAMES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						HashMap<String, Integer> serverModel = new HashMap<String, Integer>();
						// For example, picking Dev gives server type 4 and stars type 1.
						serverModel.put(APProperties.SERVER_TYPE, SERVER_TYPES[which]);
						// the stars server has no dev type, and the custom choice names the account host only: production then
						serverModel.put(APProperties.STARS_SERVER_TYPE, SERVER_TYPES[which] <= 3 ? SERVER_TYPES[which] : 1);
						listener.onDataRecieved(serverModel);
					}
				})
				.show();
	}

	/**
	 * Applies the chosen server types to the settings. Without a choice (null) the settings file's
	 * values stay, and a server type it does not give is production.
	 */
	public static void setServerProperties(HashMap<String, Integer> serverModel) {
		// Choices are written before the defaults, so "1" never replaces a chosen type.
		if (serverModel != null) {
			for (String key : serverModel.keySet()) {
				// Stored as text, e.g. 3 becomes "3".
				AppData.setProperty(key, String.valueOf(serverModel.get(key)));
			}
		}
		String[] typeKeys = {APProperties.SERVER_TYPE, APProperties.STARS_SERVER_TYPE};
		for (String key : typeKeys) {
			// Fills only a type that is still empty, so a chosen or configured type is kept.
			if (StringUtil.isEmpty(AppData.getProperty(key))) {
				AppData.setProperty(key, "1");
			}
		}
	}
}
