package unnamed;

import com.calletro.player.wrappers.LVMediaPlayerWrapper;
import com.calletro.util.ui.APVideoViewWrapper;
import com.lifevibes.lvmediaplayer.LVMediaPlayer;

/** Passes the LifeVibes player's prepared event to the listener set on the wrapper. */
public class LVPreparedListener implements LVMediaPlayer.OnPreparedListener {

	private final LVMediaPlayerWrapper wrapper;

	public LVPreparedListener(LVMediaPlayerWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onPrepared(LVMediaPlayer mp) {
		// The listener is read when the event arrives, and with none set the event is dropped.
		APVideoViewWrapper.OnPreparedListener listener = LVMediaPlayerWrapper.getPreparedListener(wrapper);
		if (listener != null) {
			listener.onPrepared(wrapper);
		}
	}
}
