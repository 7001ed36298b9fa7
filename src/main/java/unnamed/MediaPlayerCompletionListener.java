package unnamed;

import android.media.MediaPlayer;

import com.calletro.player.wrappers.MediaPlayerWrapper;
import com.calletro.util.ui.APVideoViewWrapper;

/** Passes the MediaPlayer's completion to the player's listener, with the wrapper as the source. */
public class MediaPlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	private final MediaPlayerWrapper wrapper;
	private final APVideoViewWrapper.OnCompletionListener listener;

	public MediaPlayerCompletionListener(MediaPlayerWrapper wrapper, APVideoViewWrapper.OnCompletionListener listener) {
		this.wrapper = wrapper;
		this.listener = listener;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// A null listener is allowed, and the completion is then dropped.
		if (listener != null) {
			// Callers receive the wrapper, never the raw MediaPlayer passed in.
			listener.onCompletion(wrapper);
		}
	}
}
