package unnamed;

import android.media.MediaPlayer;

import com.calletro.player.wrappers.NativePlayerWrapper;
import com.calletro.util.ui.APVideoViewWrapper;

/** Passes the MediaPlayer's info events to the player's listener, with the wrapper as the source. */
public class NativeInfoListener implements MediaPlayer.OnInfoListener {

	private final NativePlayerWrapper wrapper;
	private final APVideoViewWrapper.OnInfoListener listener;

	public NativeInfoListener(NativePlayerWrapper wrapper, APVideoViewWrapper.OnInfoListener listener) {
		this.wrapper = wrapper;
		this.listener = listener;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (listener != null) {
			listener.onInfo(wrapper, what, extra);
		}
		// Whenever a listener exists, the info counts as handled, whatever the listener did with
		// it.
		return listener != null;
	}
}
