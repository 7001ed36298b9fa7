/*
 * Base fragment that uses its host DeportesActivity's analytics tracker and passes banner reads
 * and writes through to that host. Banner and parent access cast the host, so they require
 * attachment to a DeportesActivity.
 */
package com.minotia.deportes.android;

import android.app.Activity;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;
import com.minotia.deportes.android.analytics.AnalyticsTracker;

public class DeportesFragment extends SherlockFragment {

	AnalyticsTracker mAnalyticsTracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// A tracker set through setTracker before onCreate is kept; any other host leaves the
		// field null.
		if (mAnalyticsTracker == null) {
			mAnalyticsTracker = (getSherlockActivity() instanceof DeportesActivity) ? ((DeportesActivity)getSherlockActivity()).getAnalyticsTracker() : null;
		}

		super.onCreate(savedInstanceState);
	}

	public void setTracker(AnalyticsTracker parentTracker) {

		mAnalyticsTracker = parentTracker;
	}

	public AnalyticsTracker getAnalyticsTracker() {
		return mAnalyticsTracker;
	}

	/** Runs the task on the UI thread; a fragment already detached from its activity skips it. */
	protected void runOnUiThread(Runnable task) {
		// getActivity returns null once the fragment is detached.
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(task);
		}
	}

	public DeportesActivity getParentActivity() {
		return (DeportesActivity)getSherlockActivity();
	}

	public void setBanner(String banner) {
		
		((DeportesActivity)getSherlockActivity()).setBanner(banner);
	}	
	
	public String getBanner() {
		
		return ((DeportesActivity)getSherlockActivity()).getBanner();
	}	
}
