package com.calletro.feed.model;

/**
 * How often a timeline lets the user replace the feed they follow: method "count" (at most count
 * replacements) or "time" (one replacement per time period). Values arrive as text.
 */
public class FeedReplacementSettings {
	/**
	 * There are no setters. count and time stay null unless filled from outside, and they are text
	 * that has to be parsed before use.
	 */
	protected String method;
	protected String count;
	protected String time;

	public String getMethod() {
		return method;
	}

	public String getCount() {
		return count;
	}

	public String getTime() {
		return time;
	}
}
