package com.calletro.util.epg;

import android.app.AlertDialog;
import android.content.Context;

import com.calletro.loader.image.ImageLoader;

/**
 * Builds the dialog that reminds the user of a program starting, for the program's image holder.
 */
public interface ProgramReminderDialogConfigurationI {

	/**
	 * Returns a builder and not a shown dialog, so the caller decides when to show it.
	 */
	public AlertDialog.Builder getProgramReminderDialog(Context context, ImageLoader.ImageHolder imageHolder);
}
