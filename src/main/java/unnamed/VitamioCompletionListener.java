package unnamed;

import com.calletro.player.wrappers.VitamioPlayerWrapper;
import com.calletro.util.ui.APVideoViewWrapper;

import io.vov.vitamio.MediaPlayer;

/** Passes the Vitamio player's completion to the player's listener, with the wrapper as the source. */
public class VitamioCompletionListener implements MediaPlayer.OnCompletionListener {

	private final VitamioPlayerWrapper wrapper;
	private final APVideoViewWrapper.OnCompletionListener listener;

	public VitamioCompletionListener(VitamioPlayerWrapper wrapper, APVideoViewWrapper.OnCompletionListener listener) {
		this.wrapper = wrapper;
		this.listener = listener;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Without a listener, completion is ignored.
		if (listener != null) {
			listener.onCompletion(wrapper);
		}
	}
}
