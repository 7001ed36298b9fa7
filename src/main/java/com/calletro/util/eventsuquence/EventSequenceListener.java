package com.calletro.util.eventsuquence;

import com.calletro.model.APSequencedEvent;

/**
 * Told by the {@link EventSequenceGenerator} as a sequence of timed events plays.
 */
public interface EventSequenceListener {

	public void onSequenceStarted(int startTime);

	/** Every timer tick, with the current time of the sequence. */
	public void omTimerTick(int currentTime);

	/**
	 * Each event comes here at its start and through onEventEnded at its end.
	 */
	public void onEvent(APSequencedEvent event);

	public void onEventEnded(APSequencedEvent event);

	public void onSequenceEnded();
}
