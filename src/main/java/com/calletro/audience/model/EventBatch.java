package com.calletro.audience.model;

import java.util.List;

/**
 * The body posted to the audience events service: the events reported together.
 */
public class EventBatch {
	/**
	 * Holds the caller's list itself, so later changes to that list show up here.
	 */
	private final List<Event> events;

	public EventBatch(List<Event> events) {
		this.events = events;
	}
}
