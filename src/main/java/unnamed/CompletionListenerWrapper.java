package unnamed;

import android.media.MediaPlayer;

import com.calletro.util.ui.ThinVideoView;

/** Ends playback in a ThinVideoView (its controls go away) and then tells the caller's completion listener. */
public class CompletionListenerWrapper implements MediaPlayer.OnCompletionListener {
	private ThinVideoView view;
	private MediaPlayer.OnCompletionListener listener;

	public CompletionListenerWrapper(ThinVideoView view, MediaPlayer.OnCompletionListener listener) {
		this.view = view;
		this.listener = listener;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The controls are hidden before the caller hears of the end; a null listener is allowed.
		view.getMediaController().hide();
		if (listener != null) {
			listener.onCompletion(mp);
		}
	}
}
