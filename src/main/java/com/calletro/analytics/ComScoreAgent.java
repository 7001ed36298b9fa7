package com.calletro.analytics;

import android.util.Log;

/**
 * Reports screen views under comScore's dotted view names (e.g. "home.videos.gol"). The build
 * carries no comScore library, so each view is logged and handed to the app's analytics agents
 * as a page view.
 */
public class ComScoreAgent {

	private static final String TAG = "ComScoreAgent";

	public static void logViewEvent(String viewName) {
		Log.d(TAG, "view " + viewName);
		// Goes to every agent of the current account; with no Flurry account, only the log line
		// remains.
		AnalyticsAgentUtil.pageView(viewName);
	}
}
