/*
 * Button handler of the program reminder dialog: it closes the dialog and then starts the Player
 * activity for the program's channel id, with the flags false and true.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.calletro.activities.Player;
import com.calletro.util.epg.DefaultProgramReminderDialogConfiguration;

/** "Watch" on the program reminder dialog plays the program's channel live. */
public class WatchLiveDialogListener implements DialogInterface.OnClickListener {
	private DefaultProgramReminderDialogConfiguration configuration;
	private Context context;
	private String channelId;

	public WatchLiveDialogListener(DefaultProgramReminderDialogConfiguration configuration, Context context, String channelId) {
		this.configuration = configuration;
		this.context = context;
		this.channelId = channelId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog closes before the player starts, whichever button index was pressed.
		dialog.dismiss();
		Player.startPlayerActivity(context, channelId, false, true);
	}
}
