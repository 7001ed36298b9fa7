package unnamed;

import android.view.View;

import com.calletro.model.APSequencedEvent;
import com.calletro.util.eventsuquence.ui.SequencedEventDisplay;

/** The close button of an untimed sequenced event closes it and lets the timeline show the queued event. */
public class CloseEventClickListener implements View.OnClickListener {
	private SequencedEventDisplay display;
	private APSequencedEvent event;

	public CloseEventClickListener(SequencedEventDisplay display, APSequencedEvent event) {
		this.display = display;
		this.event = event;
	}

	@Override
	public void onClick(View v) {
		display.closeEvent(event);
		// The event is closed even without a sequence view; then no queued event is advanced.
		if (display.sequenceView != null) {
			display.sequenceView.onUserClosedEvent(event);
		}
	}
}
