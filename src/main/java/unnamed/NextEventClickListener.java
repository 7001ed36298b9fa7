package unnamed;

import android.view.View;

import com.calletro.model.APSequencedEvent;
import com.calletro.util.eventsuquence.ui.EventSequenceView;

/** "Next event" on the sequence timeline shows the queued event in place of the one displayed. */
public class NextEventClickListener implements View.OnClickListener {
	private EventSequenceView view;

	public NextEventClickListener(EventSequenceView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		APSequencedEvent next = view.nextEvent;
		// With no queued event the tap does nothing.
		if (next == null) {
			return;
		}
		// The queued event is read into a local before the next-event state is cleared, then
		// shown.
		view.setNextEventState(null);
		view.eventDisplay.setEvent(next);
	}
}
