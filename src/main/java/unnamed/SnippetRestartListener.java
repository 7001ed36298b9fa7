package unnamed;

import android.app.Dialog;
import android.view.View;

import com.calletro.activities.Player;

/** "Restart" on the snippet dialog plays the captured moment again from its start position. */
public class SnippetRestartListener implements View.OnClickListener {

	private final Player player;
	private final Dialog dialog;

	public SnippetRestartListener(Player player, Dialog dialog) {
		this.player = player;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		player.videoView.seekTo(player.startPosition);
		player.videoView.start();
		// The stop timer is set only when the snippet has an end. E.g. start 30 and end 45 stop it
		// after 15.
		if (player.endPosition > 0) {
			player.scheduleStopVideoTimer(player.endPosition - player.startPosition);
		}
	}
}
