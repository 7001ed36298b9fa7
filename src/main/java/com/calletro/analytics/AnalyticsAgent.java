/*
 * Declares the operations an analytics backend offers: starting and stopping sessions with or
 * without a Context, setting a user ID, logging errors, and logging plain or timed events with
 * optional string parameters.
 */
package com.calletro.analytics;

import android.content.Context;

import java.util.Map;

public interface AnalyticsAgent {

	public void initializeAnalyticsAgent();

	public void startTrackingSession();

	public void startTrackingSession(Context context);

	public void stopTrackingSession();

	public void stopTrackingSession(Context context);
	
	public void setUserID(String userID);

	public void logError(String errorID, String message, String errorClass);

	public void logEvent(String eventID);

	public void logEvent(String eventID, Map<String, String> parameters);

	public void startTimedEvent(String eventID);

	public void startTimedEvent(String eventID, Map<String, String> parameters);

	/**
	 * Takes only the event ID, so the end is matched to its start by ID.
	 */
	public void endTimedEvent(String eventID);
}
