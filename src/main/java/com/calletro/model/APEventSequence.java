/*
 * Holds a timed sequence of events: its duration, the event list, whether it is live, and a start
 * time.
 */
package com.calletro.model;

import java.util.List;

public class APEventSequence extends APModel {
	protected int duration;
	protected List<APSequencedEvent> events;
	protected boolean isLiveSequence;
	/**
	 * getStartTime and getStartTimeMillis, and both setters, read and write this one field; it is
	 * 0 until set.
	 */
	protected long startTime = 0;

	public int getDuration() {
		return this.duration;
	}

	public List<APSequencedEvent> getEvents() {
		return this.events;
	}

	public long getStartTime() {
		return this.startTime;
	}

	public long getStartTimeMillis() {
		return this.startTime;
	}

	public boolean isLiveSequence() {
		return isLiveSequence;
	}

	public void setDuration(int dur) {
		this.duration = dur;
	}

	public void setEvents(List<APSequencedEvent> events) {
		this.events = events;
	}

	public void setIsLiveSequence(boolean isLiveSequence) {
		this.isLiveSequence = isLiveSequence;
	}

	public void setStartTime(long time) {
		this.startTime = time;
	}

	public void setStartTimeMillis(long timeMillis) {
		this.startTime = timeMillis;
	}
}
