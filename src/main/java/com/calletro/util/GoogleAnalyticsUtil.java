/*
 * Static wrapper around the Google Analytics tracker. initializeTracker must run first to store
 * the page prefix and start a session. Until then, trackPage does nothing. Each tracked page is
 * prefixed and dispatched at once, and failures are swallowed.
 */
package com.calletro.util;

import com.calletro.app.CustomApplication;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class GoogleAnalyticsUtil {

	private static GoogleAnalyticsTracker tracker = null;
	private static String prefix;

	public static void initializeTracker(String key, String prefix) {

		try {
			GoogleAnalyticsUtil.prefix = prefix;

			tracker = GoogleAnalyticsTracker.getInstance();
			tracker.startNewSession(key,
					CustomApplication.getAppContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void trackPage(String page) {
		if (tracker != null) {
			try {
				String pageName = prefix + page;
				tracker.trackPageView(pageName);
				tracker.dispatch();
			} catch (Exception e) {
			}
		}
	}

}
