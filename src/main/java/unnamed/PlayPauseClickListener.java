package unnamed;

import android.view.View;

import com.calletro.player.controller.SimpleMediaController;

/** The media controller's play/pause button: pauses or resumes the player and swaps the button's icon. */
public class PlayPauseClickListener implements View.OnClickListener {

	private final SimpleMediaController controller;

	public PlayPauseClickListener(SimpleMediaController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// With no player attached the tap does nothing, and the hide timer is not reset.
		if (controller.appPlayer == null) {
			return;
		}
		// The icon shows what the next tap does: the play icon while paused, the pause icon while
		// playing.
		if (controller.appPlayer.isPlaying()) {
			controller.appPlayer.pause();
			controller.playPauseButton.setImageResource(android.R.drawable.ic_media_play);
		} else {
			controller.appPlayer.start();
			controller.playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
		}
		// Keeps the controller on screen a while after the tap
		controller.scheduleHide(4000);
	}
}
