/*
 * Forwards the LifeVibes player's info events to the wrapper's info listener, passing the wrapper
 * along with the what and extra codes.
 */
package unnamed;

import com.calletro.player.wrappers.LVMediaPlayerWrapper;
import com.calletro.util.ui.APVideoViewWrapper;
import com.lifevibes.lvmediaplayer.LVMediaPlayer;

/** Passes the LifeVibes player's info events to the listener set on the wrapper. */
public class LVInfoListener implements LVMediaPlayer.OnInfoListener {

	private final LVMediaPlayerWrapper wrapper;

	public LVInfoListener(LVMediaPlayerWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public boolean onInfo(LVMediaPlayer mp, int what, int extra) {
		APVideoViewWrapper.OnInfoListener listener = LVMediaPlayerWrapper.getInfoListener(wrapper);
		if (listener != null) {
			listener.onInfo(wrapper, what, extra);
		}
		// Returns true only when a listener exists; the listener's own answer is not used.
		return listener != null;
	}
}
