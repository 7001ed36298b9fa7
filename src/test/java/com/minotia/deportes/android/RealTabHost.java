package com.minotia.deportes.android;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the platform's own TabHost run under Robolectric (named in robolectric.properties), as on a phone: the
 * default shadow keeps tabs in a list without adding their indicators to the TabWidget, and finds no TabWidget
 * for a tab host that is not yet in the activity's window (a fragment's view during onCreateView).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The platform's own TabSpec, whose indicators the real TabHost builds. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
