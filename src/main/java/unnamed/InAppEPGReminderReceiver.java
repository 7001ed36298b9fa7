package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.StringUtil;
import com.calletro.util.epg.DefaultProgramReminderDialogConfiguration;
import com.google.gson.Gson;

/** A program reminder that comes while a screen is open is shown there as the reminder dialog instead of a notification. */
public class InAppEPGReminderReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String programJson = intent.getStringExtra("alarmManegerProgramJson");
		// The dialog needs a live Activity; with any other context, or with no program, the
		// broadcast is left untouched.
		if (StringUtil.isEmpty(programJson) || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}
		// The program JSON is read as an ImageHolder, the type the reminder dialog takes.
		ImageLoader.ImageHolder program = new Gson().fromJson(programJson, ImageLoader.ImageHolder.class);
		new DefaultProgramReminderDialogConfiguration().getProgramReminderDialog(context, program).show();
		// abortBroadcast applies only to ordered broadcasts; it keeps lower-priority receivers
		// from handling this reminder too.
		if (isOrderedBroadcast()) {
			abortBroadcast();
		}
	}
}
