/*
 * Reports each UI event to two analytics services: a Google Analytics event and a ComScore view
 * event. track() normalizes the three strings and logs them. It sends to Google only once
 * initialize() has set the static tracker, then joins the strings with dots for ComScore. The
 * tracker is static, so every instance shares the session opened by the latest initialize();
 * restart() stops that session and opens a new one.
 */
package com.minotia.deportes.android.analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.calletro.analytics.ComScoreAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.minotia.deportes.android.consts.AnalyticsEvents.Google;

import java.text.Normalizer;
import java.util.Locale;

public class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";

    private static GoogleAnalyticsTracker sGoogleAnalyticsTracker;

    public AnalyticsTracker() {
    }

    public void track(String category, String action, String label) {
        track(category, action, label, 0);
    }

    public void track(String category, String action, String label, int value) {
        track(category, action, label, value, true);
    }

    public void track(String category, String action, String label, int value, boolean isImmediate) {
        category = prepareParameter(category);
        action = prepareParameter(action);
        label = prepareParameter(label);
        // Checked after normalization, so "+Deporte" or " +deporte " also becomes "mas-deportes".
        if (category.equalsIgnoreCase("+deporte")) {
            category = "mas-deportes";
        }
        Log.d(TAG, String.format("track: \n   category -> %s\n   action   -> %s\n   label    -> %s",
                category,
                action,
                label));
        if (sGoogleAnalyticsTracker != null) {
            sGoogleAnalyticsTracker.trackEvent(category, action, label, value);
            // A dispatch is forced only for immediate events; otherwise the event waits in the
            // tracker.
            if (isImmediate) {
                sGoogleAnalyticsTracker.dispatch();
            }
        } else {
            Log.d(TAG, "In order to use GoogleAnalytics call initialize() first!");
        }
        // Example: category "home", action "videos", label "final" gives "home.videos.final". An
        // empty action drops the label too, leaving just "home".
        if (action.length() > 0) {
            category += "." + action;
            if (label.length() > 0) {
                category += "." + label;
            }
        }
        Log.d(TAG, "ComScore: " + category);
        // Runs whether or not Google was initialized, so ComScore gets every event.
        ComScoreAgent.logViewEvent(category);
    }

    @SuppressLint("NewApi")
    private String prepareParameter(String parameter) {
        // Null becomes an empty string, so any of the three arguments may be omitted.
        if (parameter == null) {
            return "";
        }
        // Each run of spaces, commas and dots becomes one dash: " Liga MX, Jornada 5 " gives
        // "Liga-MX-Jornada-5".
        parameter = parameter.trim().replaceAll("[ ,.]+", "-");
        // NFD splits accented letters into a base letter plus a combining mark, and the next line
        // drops every non-ASCII character, so "Ñ" ends as "N" and "á" as "a".
        parameter = Normalizer.normalize(parameter, Normalizer.Form.NFD);
        parameter = parameter.replaceAll("[^\\p{ASCII}]", "");
        // A fixed Locale.US keeps the lowercasing the same whatever the device language.
        return parameter.toLowerCase(Locale.US);
    }

    public void initialize(Activity paramParentActivity) {
        sGoogleAnalyticsTracker = GoogleAnalyticsTracker.getInstance();
        sGoogleAnalyticsTracker.setDebug(true);
        sGoogleAnalyticsTracker.startNewSession(Google.PROPERTY_ID, paramParentActivity);
    }

    public void restart(Activity paramParentActivity) {
        destroy();
        initialize(paramParentActivity);
    }

    public void destroy() {
        // Only the session is stopped; the static reference stays set, so track() keeps calling
        // the same tracker object.
        if (sGoogleAnalyticsTracker != null) {
            sGoogleAnalyticsTracker.stopSession();
        }
    }

}
