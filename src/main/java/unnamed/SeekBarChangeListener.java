package unnamed;

import android.widget.SeekBar;

import com.calletro.player.controller.SimpleMediaController;
import com.calletro.util.StringUtil;
import com.calletro.util.eventsuquence.ui.EventSequenceView;

/** Seek bar of the media controller (seeks the player) or of an event sequence timeline (moves the sequence, and its video, to the chosen second). */
public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Exactly one of controller and sequenceView is set, by the constructor used; every method
	 * branches on controller being null.
	 */
	private SimpleMediaController controller;
	private EventSequenceView sequenceView;

	public SeekBarChangeListener(SimpleMediaController controller) {
		this.controller = controller;
	}

	public SeekBarChangeListener(EventSequenceView sequenceView) {
		this.sequenceView = sequenceView;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (controller != null && fromUser) {
			// Only the label follows the drag; the seek itself waits for the release.
			controller.elapsedTimeView.setText(StringUtil.parseDuration("" + progress));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (controller != null) {
			// Keeps the controller shown and the progress ticks off the bar while dragging.
			controller.userInteracting = true;
			controller.cancelHideTimer();
		} else {
			// The sequence is paused for the drag and is not resumed here on release.
			sequenceView.seekingActionInProgress = true;
			if (sequenceView.sequenceController != null) {
				sequenceView.sequenceController.pause(true);
			}
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		if (controller != null) {
			if (controller.appPlayer != null) {
				// Without a player only the seek is skipped; the controller is still released and
				// hidden later.
				controller.appPlayer.seekTo(progress);
			}
			controller.userInteracting = false;
			controller.scheduleHide(4000);
		} else {
			sequenceView.seekingActionInProgress = false;
			// The timeline counts seconds; the player counts milliseconds.
			if (sequenceView.player != null) {
				// For example, progress 75 seeks the video to 75000 ms.
				sequenceView.player.seekTo(progress * 1000);
			}
			if (sequenceView.sequenceController != null) {
				sequenceView.sequenceController.setCurrentEventTime(progress);
			}
		}
	}
}
