package unnamed;

import android.media.MediaPlayer;

import com.calletro.player.wrappers.MediaPlayerWrapper;
import com.calletro.util.ui.APVideoViewWrapper;

/** Passes the MediaPlayer's prepared event to the player's listener, with the wrapper as the source. */
public class MediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener {

	private final MediaPlayerWrapper wrapper;
	private final APVideoViewWrapper.OnPreparedListener listener;

	public MediaPlayerPreparedListener(MediaPlayerWrapper wrapper, APVideoViewWrapper.OnPreparedListener listener) {
		this.wrapper = wrapper;
		this.listener = listener;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Without a listener the prepared event is dropped, and nothing here starts playback.
		if (listener != null) {
			listener.onPrepared(wrapper);
		}
	}
}
