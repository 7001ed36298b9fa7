/*
 * Registered on a LifeVibes player, it forwards completion to the wrapper's completion listener
 * and hands that listener the wrapper instead of the raw player.
 */
package unnamed;

import com.calletro.player.wrappers.LVMediaPlayerWrapper;
import com.calletro.util.ui.APVideoViewWrapper;
import com.lifevibes.lvmediaplayer.LVMediaPlayer;

/** Passes the LifeVibes player's completion to the listener set on the wrapper. */
public class LVCompletionListener implements LVMediaPlayer.OnCompletionListener {

	private final LVMediaPlayerWrapper wrapper;

	public LVCompletionListener(LVMediaPlayerWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onCompletion(LVMediaPlayer mp) {
		// The listener is looked up on each call, so one set after registration is still reached;
		// null means no one is told.
		APVideoViewWrapper.OnCompletionListener listener = LVMediaPlayerWrapper.getCompletionListener(wrapper);
		if (listener != null) {
			listener.onCompletion(wrapper);
		}
	}
}
