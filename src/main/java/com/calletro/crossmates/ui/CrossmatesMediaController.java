/*
 * Extends SimpleMediaController with a share strip that is shown and hidden together with the
 * playback controls. initView builds the inherited play/pause and seek bar views, then inflates
 * the strip and adds it to this controller's parent, pinned to the bottom and hidden. show syncs
 * the seek bar and time labels with the player, reveals both views and schedules a hide. hide
 * reverses this and stops progress updates, so initView must run before either.
 */
package com.calletro.crossmates.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calletro.player.controller.APMediaControllerI;
import com.calletro.player.controller.SimpleMediaController;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

public class CrossmatesMediaController extends SimpleMediaController implements APMediaControllerI {
	
	private ViewGroup shareStrip;
	private ViewGroup panel;

	public CrossmatesMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void initView() {
		inflateLayout();
		initPlayPauseButton();
		initSeekBarViews();
		
		// LayoutParams sizes are in pixels, so the strip is 60 px high on every screen density.
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);
		lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		// Inflated with this view as root but not attached, then added to the parent rather than
		// to the controller, so it sits beside the controls. getParent() must already be a
		// ViewGroup or this fails. The bottom-alignment rule only takes effect if that parent is a
		// RelativeLayout.
		shareStrip = (ViewGroup)LayoutInflater.from(activity).inflate(OSUtil.getLayoutResourceIdentifier("crossmates_event_share_strip"), this, false);
		
		shareStrip.setLayoutParams(lParams);
		
		((ViewGroup)getParent()).addView(shareStrip);
		
		// Starts hidden and only becomes visible through show.
		shareStrip.setVisibility(View.GONE);
		
		findViewById(OSUtil.getResourceId("topPannel"));
		
	}
	
	private void addShareStrip(){
		
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);
		lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		shareStrip = (ViewGroup)LayoutInflater.from(activity).inflate(OSUtil.getLayoutResourceIdentifier("crossmates_event_share_strip"), this, false);
		
		shareStrip.setLayoutParams(lParams);
		
		((ViewGroup)getParent()).addView(shareStrip);
		
		shareStrip.setVisibility(View.GONE);
		
		findViewById(OSUtil.getResourceId("topPannel"));
		
		
	}
		
	@Override
	public void hide() {
		
		setVisibility(View.GONE);

		// shareStrip is set only in initView, so calling hide before initView throws a
		// NullPointerException.
		shareStrip.setVisibility(View.GONE);

		if (hideTimer != null) {
			// Any error from cancelling is swallowed so that progress updates are still stopped.
			try {
				hideTimer.cancel();
			} catch (Throwable t) {
			}
		}

		stopProgressUpdates();

	}
	
	@Override
	public void show() {
		// Position and duration feed both the seek bar range and the elapsed and total labels.
		int currentPos = appPlayer.getCurrentPosition();
		int duration = appPlayer.getDuration();

		seekBar.setVisibility(View.VISIBLE);
		seekBar.setMax(duration);
		seekBar.setProgress(currentPos);

		String timeStr = StringUtil.parseDuration("" + currentPos);
		elapsedTimeView.setText(timeStr);

		timeStr = StringUtil.parseDuration("" + duration);
		totalTimeView.setText(timeStr);

		RelativeLayout.LayoutParams seekbarParams = (RelativeLayout.LayoutParams) seekBar
				.getLayoutParams();
		// Lifts the bar by half the thumb offset; e.g. a thumb offset of 16 gives a top margin of
		// (16 * -1) / 2 = -8.
		seekbarParams.topMargin = (seekBar.getThumbOffset() * -1) / 2;
		startProgressUpdates();
		setVisibility(VISIBLE);

		shareStrip.setVisibility(View.VISIBLE);
		
		// The controls and the strip hide again after 4000 ms unless the hide is rescheduled.
		scheduleHide(4000);
	}
}
