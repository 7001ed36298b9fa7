/*
 * Logs every info event from the player wrapper. Stops the Player's preloader once buffering ends
 * or the video starts rendering.
 */
package unnamed;

import android.util.Log;

import com.calletro.activities.Player;
import com.calletro.player.wrappers.PlayerView;
import com.calletro.util.ui.APVideoViewWrapper;

/** Removes the player's preloader once the main stream renders or ends buffering. */
public class PlayerInfoListener implements APVideoViewWrapper.OnInfoListener {

	private final Player player;

	public PlayerInfoListener(Player player) {
		this.player = player;
	}

	@Override
	public void onInfo(Object mp, int what, int extra) {
		Log.d("Player", "onInfo what=" + what + " extra=" + extra);
		// Every other info code is only logged. The extra value never affects what happens.
		if (what == PlayerView.MEDIA_INFO_BUFFERING_END || what == PlayerView.MEDIA_INFO_VIDEO_RENDERING_START) {
			player.stopPreloader();
		}
	}
}
