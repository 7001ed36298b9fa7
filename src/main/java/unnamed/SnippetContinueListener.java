package unnamed;

import android.app.Dialog;
import android.view.View;

import com.calletro.activities.Player;

/** "Continue" on the snippet dialog leaves snippet mode and plays the rest of the VOD item. */
public class SnippetContinueListener implements View.OnClickListener {

	private final Player player;
	private final Dialog dialog;

	public SnippetContinueListener(Player player, Dialog dialog) {
		this.player = player;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Snippet parameters are cleared before play(), so the whole item plays rather than the
		// snippet.
		player.resetSnippestParams();
		player.play();
		// Resume tracking restarts only when a resume session exists.
		if (player.persistResumeSession != null) {
			player.persistResumeSession.startTracking();
		}
	}
}
