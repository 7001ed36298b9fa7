/*
 * Scroll view that records a target scroll position and hands the stepping to SmoothScrollRunnable
 * on the UI thread, through a timer task that fires once, straight away.
 */
package com.calletro.util.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.SmoothScrollRunnable;

public class SmoothScrollView extends CustomScrollView {
	
	Activity activity;

	public int scrollStepCount = 30;
	public Timer scrollTimer;
	public int targetScrollY;

	public SmoothScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, or this cast throws ClassCastException; the activity is
		// needed for runOnUiThread.
		activity = (Activity)context;
	}

	public void extraSmoothScrollBy(int deltaY) {
		targetScrollY = getScrollY() + deltaY;
		
		scrollTimer = new Timer();
		scrollTimer.schedule(new ScrollTask(), 0);
	}
	
	public final class ScrollTask extends TimerTask {
		
		public SmoothScrollView owner = SmoothScrollView.this;

		private ScrollTask() {
		}

		@Override
		public final void run() {

			owner.activity.runOnUiThread(new SmoothScrollRunnable(this));
		}

	}
}
