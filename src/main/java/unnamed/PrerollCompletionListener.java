package unnamed;

import com.calletro.activities.Player;
import com.calletro.util.ui.APVideoViewWrapper;

/** When the preroll ends, the player prepares the main stream. */
public class PrerollCompletionListener implements APVideoViewWrapper.OnCompletionListener {

	private final Player player;

	public PrerollCompletionListener(Player player) {
		this.player = player;
	}

	@Override
	public void onCompletion(Object mp) {
		// Same steps as a failing preroll in PlayerErrorListener, except that the preloader is
		// shown first.
		player.isPreRollPending = false;
		player.startPreloader();
		player.prepareVideo(player.streamUrl, false);
	}
}
