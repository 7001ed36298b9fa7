package unnamed;

import com.calletro.activities.Player;
import com.calletro.util.ui.APVideoViewWrapper;

/** Once a stream (preroll or main) is prepared, the player waits until it is ready and plays it. */
public class PlayerPreparedListener implements APVideoViewWrapper.OnPreparedListener {

	private final Player player;
	private final boolean isPreroll;

	public PlayerPreparedListener(Player player, boolean isPreroll) {
		this.player = player;
		this.isPreroll = isPreroll;
	}

	@Override
	public void onPrepared(Object mp) {
		// Only the main stream marks playback as ready. A prepared preroll leaves the flag as it
		// was.
		if (!isPreroll) {
			player.isPlaybackReady = true;
		}
		// Called for both preroll and main stream, with isPreroll telling them apart.
		player.waitForHLSVodToBeReady(isPreroll);
	}
}
