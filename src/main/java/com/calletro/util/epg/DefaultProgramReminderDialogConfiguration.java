/*
 * Builds, without showing it, the reminder dialog for a scheduled program from the title and
 * extension values carried by an ImageLoader.ImageHolder. A close button is always added. A
 * watch-live button for the program's channel is added only when the holder says the program
 * should play and live streaming is supported.
 */
package com.calletro.util.epg;

import android.app.AlertDialog;
import android.content.Context;

import com.calletro.loader.image.ImageLoader;
import com.calletro.stream.StreamUtil;
import com.calletro.util.OSUtil;

import unnamed.CloseReminderDialogListener;
import unnamed.WatchLiveDialogListener;

public class DefaultProgramReminderDialogConfiguration implements ProgramReminderDialogConfigurationI {

	@Override
	public AlertDialog.Builder getProgramReminderDialog(Context context, ImageLoader.ImageHolder imageHolder) {
		final String title = imageHolder.getTitle();
		final String channelId = imageHolder.getExtension("program_item_channel_id");
		// Boolean.parseBoolean yields false for a missing value or for anything other than "true"
		// in any letter case, which leaves the watch button off.
		final boolean shouldPlay = Boolean.parseBoolean(imageHolder.getExtension("program_item_should_play"));
		
		// The message is the program title followed directly by the localized reminder text, with
		// no separator added here.
		String content = new StringBuilder().append(title).append(context.getString(OSUtil.getStringResourceIdentifier("epg_reminder_dialog_content_text"))).toString();
		String titleText = context.getString(OSUtil.getStringResourceIdentifier("epg_reminder_dialog_title_text"));
		
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		
		// set the "go back to epg" (cancel) button
		dialog.setNegativeButton(OSUtil.getStringResourceIdentifier("epg_reminder_dialog_close_text"), new CloseReminderDialogListener(this));
		
		// if we have a stream to watch, support watch live button
		if (shouldPlay && StreamUtil.isLiveSupported()) {
			// set the go watch button
			dialog.setPositiveButton(OSUtil.getStringResourceIdentifier("epg_reminder_dialog_watch_text"), new WatchLiveDialogListener(this, context, channelId));
		}
		dialog.setTitle(titleText);
		dialog.setMessage(content);
		
		
		
		// Returned as a builder, so the caller creates and shows the dialog and can still change
		// it first.
		return dialog;
	}

}
