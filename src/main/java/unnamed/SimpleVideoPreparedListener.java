package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import com.calletro.activities.SimpleVideoPlayer;
import com.calletro.util.ui.APVideoViewWrapper;

/** Once the video is prepared: hides the progress bar and the splash, starts playback and shows the controller. */
public class SimpleVideoPreparedListener implements APVideoViewWrapper.OnPreparedListener {

	private final SimpleVideoPlayer activity;
	private final ProgressBar progress;

	public SimpleVideoPreparedListener(SimpleVideoPlayer activity, ProgressBar progress) {
		this.activity = activity;
		this.progress = progress;
	}

	@Override
	public void onPrepared(Object mp) {
		// Either view may be null, so each is hidden only if it exists.
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
		if (activity.splashScreen != null) {
			activity.splashScreen.setVisibility(View.GONE);
		}
		// Playback starts before the controller is shown, so it appears over a playing video.
		activity.player.start();
		activity.mediaController.show();
	}
}
