package unnamed;

import android.media.MediaPlayer;

import com.calletro.activities.APThinPlayerActivity;

/** Closes the thin player screen when its item has played to the end. */
public class ThinPlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	private final APThinPlayerActivity activity;

	public ThinPlayerCompletionListener(APThinPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The screen closes as soon as playback reaches the end.
		activity.finish();
	}
}
