package com.minotia.deportes.android.views;

import android.app.AlertDialog;
import android.content.Context;

import com.minotia.deportes.android.R;

/**
 * Di\u00e1logo que confirma al usuario que se agreg\u00f3 o se quit\u00f3 el recordatorio de un programa de
 * la gu\u00eda (EPG).
 */
public final class CustomDialogReminder {

	private CustomDialogReminder() {
	}

	/**
	 * Muestra el di\u00e1logo.
	 *
	 * @param context contexto de la actividad que lo muestra
	 * @param programName nombre del programa (s\u00f3lo se usa al agregar)
	 * @param added true si se agreg\u00f3 el recordatorio, false si se quit\u00f3
	 */
	public static void addDialog(Context context, String programName, boolean added) {
		String message = added
				? context.getString(R.string.epg_reminder_added, programName == null ? "" : programName)
				: context.getString(R.string.epg_reminder_removed);
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
