package unnamed;

import android.media.MediaPlayer;

import com.calletro.player.wrappers.NativePlayerWrapper;
import com.calletro.util.ui.APVideoViewWrapper;

/** Passes the VideoView's completion to the player's listener, with the wrapper as the source. */
public class NativeCompletionListener implements MediaPlayer.OnCompletionListener {

	private final NativePlayerWrapper wrapper;
	private final APVideoViewWrapper.OnCompletionListener listener;

	public NativeCompletionListener(NativePlayerWrapper wrapper, APVideoViewWrapper.OnCompletionListener listener) {
		this.wrapper = wrapper;
		this.listener = listener;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// A null listener is allowed, and the completion is then dropped.
		if (listener != null) {
			// Callers receive the wrapper, never the MediaPlayer passed in.
			listener.onCompletion(wrapper);
		}
	}
}
