package unnamed;

import android.view.View;

import com.calletro.player.controller.SimpleMediaController;

/** On the UI thread: hides the media controller when it is shown and the user is not dragging the seek bar. */
public class HideRunnable implements Runnable {

	private final SimpleMediaController controller;

	public HideRunnable(SimpleMediaController.HideTask task) {
		this.controller = task.controller;
	}

	@Override
	public void run() {
		// The controller is left up while the user drags the seek bar, and one that is already
		// hidden is not hidden again.
		if (!controller.userInteracting && controller.getVisibility() == View.VISIBLE) {
			controller.hide();
		}
	}
}
