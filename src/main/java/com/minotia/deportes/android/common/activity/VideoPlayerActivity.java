/*
 * Plays a video full screen from a URL passed in the intent, with standard playback controls, and
 * closes itself when playback ends. onCreate builds the view, wires the listeners and sets the
 * URI. onResume and onPause share playbackPosition so playback continues where it was paused.
 * Playback errors and a missing or blank URL are reported through the shared data access error
 * dialog.
 */
package com.minotia.deportes.android.common.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.Log;

/**
 * Reproduce a pantalla completa el video cuyo url llega en el extra {@link #EXTRA_VIDEO_FILE_NAME}
 * (lista de videos), con los controles de reproducci\u00f3n. Al terminar el video se cierra.
 */
public class VideoPlayerActivity extends BaseActivity {

	private static final String LOG_TAG = VideoPlayerActivity.class.getName();

	/** Extra con el url del video. */
	public static final String EXTRA_VIDEO_FILE_NAME = "videoFileName";

	private VideoView videoView;

	/** Posici\u00f3n de reproducci\u00f3n guardada al pausar, para seguir desde ah\u00ed. */
	private int playbackPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout container = new FrameLayout(this);
		videoView = new VideoView(this);
		container.addView(videoView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		setContentView(container);

		videoView.setMediaController(new MediaController(this));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(LOG_TAG, "Error al reproducir el video: " + what + ", " + extra);
				BaseActivityBehavior.showDefaultDataAccessErrorDialog(VideoPlayerActivity.this);
				// Returning true marks the error as handled, so the completion listener does not
				// run and the activity stays open behind the dialog.
				return true;
			}
		});

		String videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_FILE_NAME);
		Log.d(LOG_TAG, "Video a reproducir: " + videoUrl);
		// A null or whitespace-only extra is treated as a data error; otherwise the URL is trimmed
		// before parsing.
		if (videoUrl == null || videoUrl.trim().length() == 0) {
			BaseActivityBehavior.showDefaultDataAccessErrorDialog(this);
		} else {
			videoView.setVideoURI(Uri.parse(videoUrl.trim()));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume the saved position is 0, so playback starts from the beginning.
		videoView.seekTo(playbackPosition);
		videoView.start();
	}

	@Override
	protected void onPause() {
		// The position is read before pausing so onResume can seek back to it.
		playbackPosition = videoView.getCurrentPosition();
		videoView.pause();
		super.onPause();
	}
}
