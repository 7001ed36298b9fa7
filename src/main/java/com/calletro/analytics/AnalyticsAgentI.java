/*
 * Declares the calls every analytics backend answers: session start and stop, pause and resume,
 * page views, plain and parameterised events, errors, timed events, user identity and video player
 * events. The deserializer rebuilds agents as this type. Each backend shown leaves the calls it
 * does not support as empty methods.
 */
package com.calletro.analytics;

import android.content.Context;

import com.calletro.model.APVodItem;

import java.util.Map;

public interface AnalyticsAgentI {
    public void createTracking(Context context);
    public void initializeAnalyticsAgent();
    public void startTrackingSession();
    public void startTrackingSession(Context context);
    public void stopTrackingSession();
    public void stopTrackingSession(Context context);
    public void pauseTracking(Context context);
    public void resumeTracking(Context context);

    public void pageView(String screenName,Map<String, String> parameters);
    public void logEvent(String eventName);
	public void logEvent(String eventName, Map<String, String> parameters);
	public void logError(String error_id, String exceptionMessage, String AccessFuncStackTrace);

    /**
     * A timed event is opened by name and closed by endTimedEvent with the same name.
     */
    public void startTimedEvent(String event);
    public void startTimedEvent(String event, Map<String, String> parameters);
    public void endTimedEvent(String event);

    public void setUserID(String userId);
    public void identify(String userId, Map<String, String> userAttributes);
	public void identify(String userId, Map<String, String> userAttributes, Map<String, Boolean> userAddress);

    /**
     * Player methods take the item and its starting position when a session begins, then a
     * position with each play, pause, seek or stop.
     */
    public void initPlayerSesssion(APVodItem apVodItem, int currentSeek);
    public void logPlayEvent(long lastSeek);
    public void logPauseEvent(long lastSeek);
    public void logSeekEvent(long lastSeek);
    public void logStopEvent(long lastSeek);
}
