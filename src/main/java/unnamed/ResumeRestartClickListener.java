package unnamed;

import android.app.Dialog;
import android.view.View;

import com.calletro.activities.Player;

/** "Restart" on the resume dialog drops the saved position and plays the VOD item from the start. */
public class ResumeRestartClickListener implements View.OnClickListener {

	private final Player player;

	public ResumeRestartClickListener(Player player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		Dialog dialog = Player.getResumeDialog(player);
		if (dialog != null) {
			dialog.dismiss();
		}
		Player.clearResumeDialog(player, dialog);
		if (player.persistResumeSession != null) {
			// The saved entry is removed before playback restarts at 0 and tracking begins again.
			player.persistResumeSession.removeEntry();
		}
		// Set even without a session, so playback always starts from the beginning.
		player.videoCurrentPosition = 0;
		player.playVideo(false);
		if (player.persistResumeSession != null) {
			player.persistResumeSession.startTracking();
		}
	}
}
