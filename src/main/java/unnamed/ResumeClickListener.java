/*
 * Closes the resume dialog and sets the player to the session's last saved position when a resume
 * session exists. It then plays and restarts the session's tracking.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.calletro.activities.Player;

/** "Resume" on the resume dialog plays the VOD item on from its saved position. */
public class ResumeClickListener implements View.OnClickListener {

	private final Player player;

	public ResumeClickListener(Player player) {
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
			// The position is set before playVideo so playback starts from it; without a session
			// the current position is kept.
			player.videoCurrentPosition = player.persistResumeSession.getLastPosition();
		}
		player.playVideo(false);
		if (player.persistResumeSession != null) {
			player.persistResumeSession.startTracking();
		}
	}
}
