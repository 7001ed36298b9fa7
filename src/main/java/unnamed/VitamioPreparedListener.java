package unnamed;

import com.calletro.player.wrappers.VitamioPlayerWrapper;
import com.calletro.util.ui.APVideoViewWrapper;

import io.vov.vitamio.MediaPlayer;

/** Passes the Vitamio player's prepared event to the player's listener, with the wrapper as the source. */
public class VitamioPreparedListener implements MediaPlayer.OnPreparedListener {

	private final VitamioPlayerWrapper wrapper;
	private final APVideoViewWrapper.OnPreparedListener listener;

	public VitamioPreparedListener(VitamioPlayerWrapper wrapper, APVideoViewWrapper.OnPreparedListener listener) {
		this.wrapper = wrapper;
		this.listener = listener;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Without a listener, preparation goes unreported.
		if (listener != null) {
			listener.onPrepared(wrapper);
		}
	}
}
