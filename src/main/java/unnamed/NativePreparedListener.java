package unnamed;

import android.media.MediaPlayer;

import com.calletro.player.wrappers.NativePlayerWrapper;
import com.calletro.util.ui.APVideoViewWrapper;

/** Passes the VideoView's prepared event to the player's listener and keeps its MediaPlayer in the wrapper. */
public class NativePreparedListener implements MediaPlayer.OnPreparedListener {

	private final NativePlayerWrapper wrapper;
	private final APVideoViewWrapper.OnPreparedListener listener;

	public NativePreparedListener(NativePlayerWrapper wrapper, APVideoViewWrapper.OnPreparedListener listener) {
		this.wrapper = wrapper;
		this.listener = listener;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The prepared player is kept so that an info listener can be attached to it
		wrapper.mediaPlayer = mp;
		// The player is stored before the listener runs, so the listener can already use
		// wrapper.mediaPlayer. It is stored even without a listener.
		if (listener != null) {
			listener.onPrepared(wrapper);
		}
	}
}
