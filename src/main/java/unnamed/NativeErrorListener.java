package unnamed;

import android.media.MediaPlayer;

import com.calletro.player.wrappers.NativePlayerWrapper;
import com.calletro.util.ui.APVideoViewWrapper;

/** Passes the VideoView's errors to the player's listener, with the wrapper as the source. */
public class NativeErrorListener implements MediaPlayer.OnErrorListener {

	private final NativePlayerWrapper wrapper;
	private final APVideoViewWrapper.OnErrorListener listener;

	public NativeErrorListener(NativePlayerWrapper wrapper, APVideoViewWrapper.OnErrorListener listener) {
		this.wrapper = wrapper;
		this.listener = listener;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Without a listener this returns false, so MediaPlayer treats the error as unhandled and
		// also calls its completion listener.
		return listener != null && listener.onError(wrapper, what, extra);
	}
}
