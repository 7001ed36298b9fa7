/*
 * Sends page views and category/action/label events to the legacy GoogleAnalyticsTracker singleton
 * and pushes each hit out at once with dispatch(). The tracker field is transient, so Gson skips
 * it. An agent rebuilt from JSON keeps only trackingId and logs nothing until
 * initializeAnalyticsAgent() fetches the tracker again. startActivity opens a tracker session
 * under trackingId. Most other interface calls are empty.
 */
package com.calletro.analytics;

import android.content.Context;

import com.calletro.model.APVodItem;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.Map;

public class GoogleAnalyticsAgent extends BaseAnalyticsAgent implements AnalyticsAgentI {
    private transient GoogleAnalyticsTracker tracker;
    private String trackingId;

    public GoogleAnalyticsAgent(String analyticsTrackerId) {
        trackingId = analyticsTrackerId;
    }

    /**
     * Records one page view and dispatches it immediately; silently does nothing before
     * initialization.
     */
    private void trackPageView(String pageName) {
        if(tracker != null) {
            tracker.trackPageView(pageName);
            tracker.dispatch();
        }
    }

    @Override
    public void initializeAnalyticsAgent() {
        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.setDebug(true);
    }

    @Override
    public void createTracking(Context context) {
    }

    @Override
    public void startTrackingSession() {
    }

    @Override
    public void startTrackingSession(Context context) {
    }

    @Override
    public void stopTrackingSession() {
    }

    @Override
    public void stopTrackingSession(Context context) {
    }

    @Override
    public void pauseTracking(Context context) {
    }

    @Override
    public void resumeTracking(Context context) {
    }

    @Override
    public void pageView(String screenName, Map<String, String> parameters) {
    }

    @Override
    public void logEvent(String eventName) {
        if(tracker != null) {
            // A plain event name is recorded as a page view, not as a Google event.
            tracker.trackPageView(eventName);
            tracker.dispatch();
        }
    }

    public void logEvent(String category, String action, String label) {
        if(tracker != null) {
            // Every event is sent with value 0.
            tracker.trackEvent(category, action, label, 0);
            tracker.dispatch();
        }
    }

    @Override
    public void logEvent(String eventName, Map<String, String> parameters) {
    }

    @Override
    public void logError(String errorId, String exceptionMessage, String AccessFuncStackTrace) {
        // Joins the parts into one page path: id "E42", trace "load" and message "timeout" give
        // "E42/load/timeout".
        logEvent(errorId + "/" + AccessFuncStackTrace + "/" + exceptionMessage);
    }

    @Override
    public void startTimedEvent(String event) {
    }

    @Override
    public void startTimedEvent(String event, Map<String, String> parameters) {
    }

    @Override
    public void endTimedEvent(String event) {
    }

    @Override
    public void setUserID(String userId) {
    }

    @Override
    public void identify(String userId, Map<String, String> userAttributes) {
    }

    @Override
    public void identify(String userId, Map<String, String> userAttributes, Map<String, Boolean> userAddress) {
    }

    @Override
    public void initPlayerSesssion(APVodItem apVodItem, int currentSeek) {
    }

    @Override
    public void logPlayEvent(long lastSeek) {
    }

    @Override
    public void logPauseEvent(long lastSeek) {
    }

    @Override
    public void logSeekEvent(long lastSeek) {
    }

    @Override
    public void logStopEvent(long lastSeek) {
    }


    /**
     * Opens a new tracker session for trackingId in the given context; throws NullPointerException
     * if initializeAnalyticsAgent() has not run.
     */
    public void startActivity(Context context) {
        tracker.startNewSession(trackingId, context);
    }
}
