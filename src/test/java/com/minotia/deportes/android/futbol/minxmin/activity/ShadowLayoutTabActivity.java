package com.minotia.deportes.android.futbol.minxmin.activity;

import android.app.TabActivity;
import android.widget.TabHost;
import android.widget.TabWidget;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Robolectric's own TabActivity shadow hands out a new, unset tab host instead of the layout's one that the
 * activity set up; this one gives the layout's tab host, as a phone does.
 */
@Implements(TabActivity.class)
public class ShadowLayoutTabActivity extends ShadowActivityGroup {

    /**
     * The activity this shadow stands for, injected by Robolectric.
     */
    @RealObject
    private TabActivity tabActivity;

    @Implementation
    protected TabHost getTabHost() {
        // Null until the activity has set a layout holding a view with android.R.id.tabhost.
        return (TabHost) tabActivity.findViewById(android.R.id.tabhost);
    }

    @Implementation
    protected TabWidget getTabWidget() {
        // Goes through the layout's tab host, so the widget always belongs to that host.
        return getTabHost().getTabWidget();
    }
}
