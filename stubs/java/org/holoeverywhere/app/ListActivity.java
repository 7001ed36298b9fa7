// Stand-in for HoloEverywhere (org.holoeverywhere.app), which back-ported the Holo theme to old
// Android versions; on current Android the platform classes already look that way.
package org.holoeverywhere.app;

/**
 * A plain platform list activity.
 */
public class ListActivity extends android.app.ListActivity {
}
