/*
 * Each click seeks the controller's player 10 seconds back, moves the seek bar to match and
 * reschedules the controller's hiding after 4000 ms.
 */
package unnamed;

import android.view.View;

import com.calletro.player.controller.SimpleMediaController;

/** The media controller's rewind button: moves the play head 10 seconds back. */
public class RewindClickListener implements View.OnClickListener {

	private static final int STEP_MILLIS = 10000;

	private final SimpleMediaController controller;

	public RewindClickListener(SimpleMediaController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		if (controller.appPlayer == null) {
			return;
		}
		// The result is clamped at zero, e.g. at 7000 ms: 7000 − 10000 = −3000, so the seek goes
		// to 0.
		int position = Math.max(0, controller.appPlayer.getCurrentPosition() - STEP_MILLIS);
		controller.appPlayer.seekTo(position);
		controller.seekBar.setProgress(position);
		controller.scheduleHide(4000);
	}
}
