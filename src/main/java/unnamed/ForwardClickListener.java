/*
 * Click listener built either with a tooltip, whose clicks only hide it, or with a controller,
 * whose clicks seek the player forward.
 */
package unnamed;

import android.view.View;

import com.calletro.player.controller.SimpleMediaController;
import com.calletro.util.ui.ToolTip;

/** The media controller's forward button (moves the play head 10 seconds on), or the tooltip's "Forward" choice (closes the tooltip). */
public class ForwardClickListener implements View.OnClickListener {

	private static final int STEP_MILLIS = 10000;

	private SimpleMediaController controller;
	private ToolTip toolTip;

	public ForwardClickListener(SimpleMediaController controller) {
		this.controller = controller;
	}

	public ForwardClickListener(ToolTip toolTip) {
		this.toolTip = toolTip;
	}

	@Override
	public void onClick(View v) {
		if (toolTip != null) {
			toolTip.setVisibility(View.GONE);
			return;
		}
		// With no player attached, the click does nothing.
		if (controller.appPlayer == null) {
			return;
		}
		int duration = controller.appPlayer.getDuration();
		int position = controller.appPlayer.getCurrentPosition() + STEP_MILLIS;
		// A duration of 0 or less skips the clamp; e.g. at 55,000 ms of 60,000 the seek goes to
		// 60,000, not 65,000.
		if (duration > 0) {
			position = Math.min(position, duration);
		}
		controller.appPlayer.seekTo(position);
		controller.seekBar.setProgress(position);
		controller.scheduleHide(4000);
	}
}
