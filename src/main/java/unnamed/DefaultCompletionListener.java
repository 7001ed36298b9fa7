package unnamed;

import com.calletro.activities.Player;
import com.calletro.util.ui.APVideoViewWrapper;

/** When a VOD item plays to its end, its resume point is dropped and the player closes with "video ended". */
public class DefaultCompletionListener implements APVideoViewWrapper.OnCompletionListener {

	private final Player player;

	public DefaultCompletionListener(Player player) {
		this.player = player;
	}

	@Override
	public void onCompletion(Object mp) {
		// Tracking stops before the entry is removed, so a finished video leaves no resume point;
		// without a session only the result is set.
		if (player.persistResumeSession != null) {
			player.persistResumeSession.stopTracking();
			player.persistResumeSession.removeEntry();
		}
		// setResult must come before finish for the caller to receive it.
		player.setResult(Player.RESULT_CODE_VIDEO_ENDED);
		player.finish();
	}
}
