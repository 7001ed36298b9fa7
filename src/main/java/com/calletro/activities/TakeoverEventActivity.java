/*
 * Opens a URL either by passing a known scheme straight to handleSpecialUrl or by starting this
 * orientation-aware web view activity with url and orientation extras. An AppData flag marks a
 * takeover as in process from onCreate until onDestroy. A timed analytics event under one shared
 * name brackets the display.
 */
package com.calletro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.util.AppData;

/**
 * show web views in landscape and portrait orientations
 *
 */
public class TakeoverEventActivity extends OrientedWebView{

    public static void launchTakeover(Context context, String url, Orientation orientation) {
        if (OrientedWebView.isKnownScheme(url)) {
            handleSpecialUrl(context, url);
            // No activity starts on this path and no onDestroy will run, so the in-process flag is
            // cleared here instead.
            AppData.setTakeovereventInProcess(false);
        } else {
            Intent launchIntent = new Intent(context, TakeoverEventActivity.class);
            launchIntent.putExtra("url", url);
            // orientation must be non-null, since its toString() value is what gets stored under
            // this extra key.
            launchIntent.putExtra("orientation extra", orientation.toString());
            
            context.startActivity(launchIntent);
        }
    }
    
    /**
     * marks a takeover event as in process.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {        
        
        super.onCreate(savedInstanceState);
        
        AppData.setTakeovereventInProcess(true);
    }

    @Override
    protected void logEndEvent() {
        AnalyticsAgentUtil.endTimedEvent("Takeover event");
    }

    protected void logStartEvent() {
        AnalyticsAgentUtil.logTimedEvent("Takeover event");
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppData.setTakeovereventInProcess(false);
    }
}
