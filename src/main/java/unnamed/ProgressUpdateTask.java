package unnamed;

import com.calletro.player.controller.SimpleMediaController;
import com.calletro.util.StringUtil;

import java.util.TimerTask;

/** Timer tick of the media controller: shows the play head on the seek bar and the elapsed time, on the UI thread. */
public class ProgressUpdateTask extends TimerTask {

	private final SimpleMediaController controller;

	public ProgressUpdateTask(SimpleMediaController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// The timer thread may not touch views, so the null check, the read and the updates all
		// run on the UI thread.
		controller.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// While the user drags the seek bar, the bar shows the user's position
				if (controller.userInteracting || controller.appPlayer == null) {
					return;
				}
				// One position drives both the bar and the elapsed label, so the bar's maximum
				// must use the same unit.
				int position = controller.appPlayer.getCurrentPosition();
				controller.seekBar.setProgress(position);
				controller.elapsedTimeView.setText(StringUtil.parseDuration("" + position));
			}
		});
	}
}
