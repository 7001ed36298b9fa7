/*
 * Ties a timeline view to an event generator. The generator reports ticks and event starts and
 * ends to this controller as its listener, and each report is passed unchanged to the view.
 * Playback commands (start, play, pause, seek, stop) go the other way, to the generator.
 */
package com.calletro.util.eventsuquence;

import android.app.Activity;

import com.calletro.model.APEventSequence;
import com.calletro.model.APSequencedEvent;
import com.calletro.util.eventsuquence.ui.EventSequenceView;

public class EventSequenceController implements EventSequenceListener{
	
	protected EventSequenceView sequenceView;
	protected EventSequenceGenerator eventsGenerator;
	protected APEventSequence eventSequence;
	
	public EventSequenceController(EventSequenceView eventSequenceView,APEventSequence eventSequence) {
		this.sequenceView = eventSequenceView;
		// The view's context must be an Activity, or this cast throws ClassCastException. The
		// generator indexes the sequence's events while it is being built.
		this.eventsGenerator = new EventSequenceGenerator((Activity)eventSequenceView.getContext(), eventSequence, this);
		this.eventSequence = eventSequence;
		// This runs last because setUp reads the sequence and the live flag back through this
		// controller, so both fields must already be set.
		this.sequenceView.setUp(this);
	}
	
	public APEventSequence getEventSequence(){
		return eventSequence;
	}
	
	public boolean isLiveSequenece(){
		return this.eventsGenerator.isLive;
	}
	
	@Override
	public void omTimerTick(int currentTime) {
		this.sequenceView.omTimerTick(currentTime);
	}

	@Override
	public void onEvent(APSequencedEvent event) {
		this.sequenceView.onEvent(event);
		
	}

	@Override
	public void onEventEnded(APSequencedEvent event) {
		this.sequenceView.onEventEnded(event);
	}

	@Override
	public void onSequenceEnded() {
		this.sequenceView.onSequenceEnded();
	}

	@Override
	public void onSequenceStarted(int startTime) {
		this.sequenceView.onSequenceStarted(startTime);
	}

	public void pause() {
		eventsGenerator.pause();
	}
	
	public void pause(boolean timerOnly) {
		eventsGenerator.pause(timerOnly);
	}

	public void play() {
		eventsGenerator.play();
	}

	public void setCurrentEventTime(int currentEventTime) {
		eventsGenerator.setCurrentEventTime(currentEventTime);
	}

	public void startSequence() {
		eventsGenerator.start();
	}

	public void stop() {
		eventsGenerator.stop();
	}
}
