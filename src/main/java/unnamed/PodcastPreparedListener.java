package unnamed;

import com.calletro.activities.PodcastActivity;
import com.calletro.util.ui.APVideoViewWrapper;

/** Starts the podcast as soon as it is prepared and shows the media controller. */
public class PodcastPreparedListener implements APVideoViewWrapper.OnPreparedListener {

	private final PodcastActivity activity;

	public PodcastPreparedListener(PodcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(Object mp) {
		// The player is dropped when the screen stops
		if (activity.player == null) {
			return;
		}
		// The player is non-null here because of the check above.
		activity.player.start();
		// The controller is optional. Playback starts even when it is missing.
		if (activity.mediaController != null) {
			activity.mediaController.show();
		}
	}
}
