/*
 * Contract for starting and stopping an analytics session and for reporting events and durations.
 */
package com.minotia.deportes.android.common.dataservice;

import android.content.Context;

public interface TrackerDataService {

	void startNewSession(Context ctx);
	
	void stopSession(Context ctx);
	
	void trackEventNew(String category, String action, String label, int value);
	
	void trackTimmingEvent(int time);
	
}
