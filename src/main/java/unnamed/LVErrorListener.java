package unnamed;

import com.calletro.player.wrappers.LVMediaPlayerWrapper;
import com.calletro.util.ui.APVideoViewWrapper;
import com.lifevibes.lvmediaplayer.LVMediaPlayer;

/** Passes the LifeVibes player's errors to the listener set on the wrapper. */
public class LVErrorListener implements LVMediaPlayer.OnErrorListener {

	private final LVMediaPlayerWrapper wrapper;

	public LVErrorListener(LVMediaPlayerWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public boolean onError(LVMediaPlayer mp, int what, int extra) {
		// The position is kept, as the player may be released after an error
		wrapper.captureCurrentPosition();
		APVideoViewWrapper.OnErrorListener listener = LVMediaPlayerWrapper.getErrorListener(wrapper);
		// Without a listener, false is returned, so the error is reported as not handled.
		return listener != null && listener.onError(wrapper, what, extra);
	}
}
