/*
 * Adapts the app's analytics calls to the Segment Android library by forwarding them to its static
 * Analytics methods. The write key from the constructor or setter is passed to Analytics when
 * tracking is created and when a session starts. Caller maps are copied into Segment Props, Traits
 * or a providers context before each call. Lifecycle methods cast the given Context to Activity,
 * so they must be handed an Activity.
 */
package com.calletro.analytics;

import android.app.Activity;
import android.content.Context;

import com.calletro.model.APVodItem;

import io.segment.android.Analytics;
import io.segment.android.models.EasyJSONObject;
import io.segment.android.models.Props;
import io.segment.android.models.Traits;

import java.util.Calendar;
import java.util.Map;

public class SegmentIOAnalyticsAgent  extends BaseAnalyticsAgent implements AnalyticsAgentI {
	
	/**
	 * Segment write key, read by createTracking and startTrackingSession, so a change through
	 * setWriteKey only affects later calls of those two.
	 */
	protected String writeKey = null;

	
	public SegmentIOAnalyticsAgent(String writeKey) {
		this.writeKey = writeKey;
	}
	
	@Override	public void createTracking(Context context) {
		Analytics.onCreate((Activity)context, writeKey);
		}
	
	/**
	 * Copies each entry into a new Props; a null map gives an empty Props, not null, so track and
	 * screen never get null properties from here.
	 */
	private static Props toProps(Map<String,String> map) {
		Props segmentProps = new Props();
		if(map != null){
			for (Map.Entry<String, String> entry : map.entrySet()) {
				segmentProps.put(entry.getKey(), entry.getValue());
			}
		}
		return segmentProps;
	}
	
	@Override public void identify(String userId, Map<String, String> traitsMap) {
		// Delegates with no provider map, which takes the plain identify path below.
		this.identify(userId, traitsMap, null);
		}

	@Override 	public void identify(String userId,	Map<String, String> traitsMap, Map<String, Boolean> providerMap) {
		Traits traits = new Traits();
		io.segment.android.models.Context segmentContext = null;
		if(traitsMap != null){
			for (Map.Entry<String, String> entry : traitsMap.entrySet()) {
				traits.put(entry.getKey(), entry.getValue());
			}
		}
		// Each provider name and flag goes into a JSON object sent as the "providers" context,
		// e.g. a map of one key to false yields a providers object with that key set to false.
		if(providerMap != null){
			EasyJSONObject json = new EasyJSONObject();
			for (Map.Entry<String, Boolean> entry : providerMap.entrySet()) {
				json.put(entry.getKey(), entry.getValue());
			}
			segmentContext = new io.segment.android.models.Context("providers", json);
			Analytics.identify(userId, traits, segmentContext);
		} else {
			Analytics.identify(userId, traits);
		}
		
	}
	
	@Override	public void logEvent(String event) {
		Analytics.track(event);
		
	}

	@Override	public void logEvent(String event,
			Map<String, String> parameters) {
		Analytics.track(event, toProps(parameters));
		
	}

	@Override 	public void logError(String errorId, String message,
			String exception) {
	}

	@Override	public void pageView(String page, Map<String,String> parameters) {
		Analytics.screen(page, toProps(parameters));
		
	}

	@Override	public void pauseTracking(Context context) {
		Analytics.activityPause((Activity)context);

	}

	@Override	public void resumeTracking(Context context) {
		Analytics.activityResume((Activity)context);
		
	}

	@Override	
	public void setUserID(String userID) {
		
	}

	@Override	public void startTimedEvent(String event) {
		// Sends the current time as the event timestamp with null properties, unlike the overload
		// below, which sends an empty Props for a null map.
		Analytics.track(event, null, Calendar.getInstance());
		
	}

	@Override	public void startTimedEvent(String event,
			Map<String, String> parameters) {
		Analytics.track(event, toProps(parameters), Calendar.getInstance());
		
	}

	@Override	public void endTimedEvent(String event) {
		
	}

	@Override	public void startTrackingSession(Context context) {
		// Unlike pauseTracking or stopTrackingSession, this passes the write key along with the
		// Activity.
		Analytics.activityStart((Activity)context, this.writeKey);
		
	}

	@Override 	public void startTrackingSession() {}

	@Override	public void stopTrackingSession(Context context) {
		Analytics.activityStop((Activity)context);
		
	}

	@Override	public void stopTrackingSession() {};

	@Override 	public void initializeAnalyticsAgent() {}

	@Override	public void logStopEvent(long id) {}

	@Override public void logSeekEvent(long id) {}

	@Override public void logPlayEvent(long id) {}

	@Override 	public void logPauseEvent(long id) {}
	
	public String getWriteKey() {
		return writeKey;
	}

	public void setWriteKey(String writeKey) {
		this.writeKey = writeKey;
	}
	

	@Override
	public void initPlayerSesssion(APVodItem vodItem, int duration) {
		
	}
}
