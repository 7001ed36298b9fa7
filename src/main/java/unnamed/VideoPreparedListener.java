/*
 * Starts playback of the video view once the media player is prepared, unless the activity is
 * already finishing, so a screen closed during preparation does not begin playing.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.calletro.activities.LightVideoPlayer;

/** Starts the light player's video as soon as it is prepared. */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

	private final LightVideoPlayer activity;
	private final VideoView videoView;

	public VideoPreparedListener(LightVideoPlayer activity, VideoView videoView) {
		this.activity = activity;
		this.videoView = videoView;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (!activity.isFinishing()) {
			videoView.start();
		}
	}
}
