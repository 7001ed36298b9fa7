package unnamed;

import android.util.Log;

import com.calletro.activities.Player;
import com.calletro.util.ui.APVideoViewWrapper;

/** A failing preroll is skipped for the main stream; a failing main stream shows the error dialog. */
public class PlayerErrorListener implements APVideoViewWrapper.OnErrorListener {

	private final Player player;
	private final boolean isPreroll;

	public PlayerErrorListener(Player player, boolean isPreroll) {
		this.player = player;
		this.isPreroll = isPreroll;
	}

	@Override
	public boolean onError(Object mp, int what, int extra) {
		Log.w("Player", "Playback error what=" + what + " extra=" + extra + (isPreroll ? " (preroll)" : ""));
		if (isPreroll) {
			// The pending flag is cleared before the main stream is prepared, as in
			// PrerollCompletionListener.
			player.isPreRollPending = false;
			player.prepareVideo(player.streamUrl, false);
		} else {
			// The error result code is saved before the dialog shows.
			Player.setSavedResultCode(player, Player.RESULT_CODE_VIDEO_ERROR);
			player.showMediaErroDialog(what, extra);
		}
		// Always true, so MediaPlayer counts the error as handled and does not also call
		// completion.
		return true;
	}
}
