package unnamed;

import com.calletro.player.wrappers.VitamioPlayerWrapper;
import com.calletro.util.ui.APVideoViewWrapper;

import io.vov.vitamio.MediaPlayer;

/** Passes the Vitamio player's errors to the player's listener, with the wrapper as the source. */
public class VitamioErrorListener implements MediaPlayer.OnErrorListener {

	private final VitamioPlayerWrapper wrapper;
	private final APVideoViewWrapper.OnErrorListener listener;

	public VitamioErrorListener(VitamioPlayerWrapper wrapper, APVideoViewWrapper.OnErrorListener listener) {
		this.wrapper = wrapper;
		this.listener = listener;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Without a listener this returns false, so the error is not marked as handled here.
		return listener != null && listener.onError(wrapper, what, extra);
	}
}
