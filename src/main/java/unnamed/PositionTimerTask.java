package unnamed;

import com.calletro.util.eventsuquence.EventSequenceGenerator;

import java.util.TimerTask;

/** Once-a-second tick of an event sequence: hands the current second to the generator on the UI thread and moves on a second. */
public class PositionTimerTask extends TimerTask {
	private EventSequenceGenerator generator;

	public PositionTimerTask(EventSequenceGenerator generator) {
		this.generator = generator;
	}

	@Override
	public void run() {
		// The tick is read and advanced on the timer thread and kept in a final local, so the UI
		// runnable gets this second even if the field has moved on.
		final int tick = generator.currentEventTime++;
		generator.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EventSequenceGenerator.handleTimeTick(generator, tick);
			}
		});
	}
}
