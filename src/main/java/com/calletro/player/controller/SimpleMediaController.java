/*
 * Draws a control bar over a video with a play/pause button and a seek bar showing elapsed and
 * total time read from the attached player. initView and setPlayer must run before show(). show()
 * fills the seek bar from the player, starts a 200 ms progress timer, slides the bar in and
 * schedules an automatic hide after four seconds. hide() slides the bar out and stops both timers.
 * HideTask runs on the hide timer's background thread: it postpones itself while userInteracting
 * is true, and otherwise posts the hide work to the activity's UI thread. The click, seek and
 * timer helpers are built with this controller, so they can reach its public fields.
 */
package com.calletro.player.controller;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.APVideoViewWrapper;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.SocialBarData;
import unnamed.PlayPauseClickListener;
import unnamed.ForwardClickListener;
import unnamed.RewindClickListener;
import unnamed.SeekBarChangeListener;
import unnamed.ShowAnimationListener;
import unnamed.HideAnimationListener;
import unnamed.ProgressUpdateTask;
import unnamed.HideRunnable;

public class SimpleMediaController extends RelativeLayout implements APMediaControllerI {

	public Activity activity;
	private ImageView nextButton;
	private ImageView prevButton;
	private View seekBarContainer;
	public ImageView playPauseButton;
	public SeekBar seekBar;
	public TextView elapsedTimeView;
	protected TextView totalTimeView;
	private Timer progressTimer;

	/**
	 * Read by HideTask on the timer thread; while true, the automatic hide is put off instead of
	 * run.
	 */
	public boolean userInteracting = false;
	private Timer internalTimeoutTimer;
	protected Timer hideTimer;

	private static final int HIDE_DELAY_MILLIS = 4000;
	public APVideoViewWrapper appPlayer;
	private OnClickListener playPauseClickListener = new PlayPauseClickListener(this);

	private OnClickListener forwardClickListener = new ForwardClickListener(this);

	private OnClickListener rewindClickListener = new RewindClickListener(this);

	public SimpleMediaController(Context context) {
		super(context);
		// The context must be an Activity, or this cast throws ClassCastException. The activity is
		// used later for inflation and for posting hide work to the UI thread.
		activity = (Activity) context;
	}

	public SimpleMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
	}

	protected void inflateLayout() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// The third argument attaches the inflated children to this layout, so the findViewById
		// calls that follow can find them.
		inflater.inflate(OSUtil.getLayoutResourceIdentifier("simple_media_controller"), this, true);
	}

	protected void initPlayPauseButton() {
		playPauseButton = (ImageView) findViewById(OSUtil.getResourceId("play_pause_btn"));
		playPauseButton.setOnClickListener(playPauseClickListener);
	}

	protected void initSeekBarViews() {

		seekBarContainer = (View) findViewById(OSUtil.getResourceId("seekbarContainer"));

		elapsedTimeView = (TextView) findViewById(OSUtil.getResourceId("time_elapsed"));
		totalTimeView = (TextView) findViewById(OSUtil.getResourceId("total_time"));

		seekBar = (SeekBar) findViewById(OSUtil.getResourceId("seekbar"));

		seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));

	}

	/**
	 * Any pending hide is cancelled before a new one is scheduled, so only the latest timer stays
	 * live. Calling show() twice within four seconds restarts the countdown instead of hiding
	 * early.
	 */
	public void scheduleHide(int launchTime) {
		cancelHideTimer();
		hideTimer = new Timer();
		hideTimer.schedule(new HideTask(), launchTime);
	}

	public void startProgressUpdates() {
		progressTimer = new Timer();
		// The first update comes after 200 ms, then one every 200 ms until stopProgressUpdates
		// cancels the timer.
		progressTimer.schedule(new ProgressUpdateTask(this), 200, 200);
	}

	public void stopProgressUpdates() {
		// The timer is null until the first startProgressUpdates call. Errors from cancel are
		// swallowed.
		if (progressTimer != null) {
			try {
				progressTimer.cancel();
			} catch (Throwable t) {

			}

		}
	}

	public void cancelHideTimer() {
		if (hideTimer != null) {
			hideTimer.cancel();
		}
	}

	public void setFBData(SocialBarData data) {
	}

	public void initView() {
		// Order matters: the layout must be inflated before the lookups, or the button and seek
		// bar lookups find nothing.
		inflateLayout();
		initPlayPauseButton();
		initSeekBarViews();
	}

	public void setPlayer(APVideoViewWrapper player) {
		appPlayer = player;
	}

	public void toggleMediaControllerState() {
		if (getVisibility() == View.VISIBLE) {
			hide();
		} else {
			show();
		}
	}

	public void hide() {
		// Moves the bar 100 pixels up from its place over 300 ms. Fill-after keeps it at the end
		// position once the animation finishes.
		TranslateAnimation hideAnimation = new TranslateAnimation(0, 0, 0, -100);
		hideAnimation.setDuration(300);
		hideAnimation.setAnimationListener(new HideAnimationListener(this));
		hideAnimation.setFillAfter(true);
		setVisibility(View.VISIBLE);
		startAnimation(hideAnimation);
		// Cancels a pending automatic hide so it does not fire again after this hide.
		if (hideTimer != null) {
			try {
				hideTimer.cancel();
			} catch (Throwable t) {

			}
		}
		stopProgressUpdates();
	}

	public void show() {

		// Requires setPlayer and initView to have run, since appPlayer and seekBar are used here
		// without checks.
		int currentPos = appPlayer.getCurrentPosition();
		int duration = appPlayer.getDuration();
		seekBar.setVisibility(View.VISIBLE);

		// The seek bar uses the player's milliseconds. For example, a 90000 ms duration with the
		// player at 30000 ms puts the thumb one third of the way along.
		seekBar.setMax(duration);
		seekBar.setProgress(currentPos);
		String currentTimeAsStr = StringUtil.parseDuration("" + currentPos);
		elapsedTimeView.setText(currentTimeAsStr);

		String totalTimeAsStr = StringUtil.parseDuration("" + duration);
		totalTimeView.setText(totalTimeAsStr);

		// vertical centering of seek bar ..
		LayoutParams seekbarParams = (LayoutParams) seekBar.getLayoutParams();
		int thumbOffset = seekBar.getThumbOffset();
		// The result is -(thumbOffset)/2, truncated toward zero. A thumb offset of 15 gives a top
		// margin of -7, which pulls the bar up by about half the thumb offset.
		int topOffset = -1 * thumbOffset / 2;
		seekbarParams.topMargin = topOffset;

		startProgressUpdates();

		setVisibility(View.VISIBLE);
		// Reverse of hide(): slides from 100 pixels above back to the resting place in 300 ms.
		TranslateAnimation showAnimation = new TranslateAnimation(0, 0, -100, 0);
		showAnimation.setDuration(300);
		showAnimation.setAnimationListener(new ShowAnimationListener(this));
		showAnimation.setFillAfter(true);
		startAnimation(showAnimation);
		// hide the layout in 4 seconds
		scheduleHide(HIDE_DELAY_MILLIS);

	}

	public void setIsLive(boolean isLive) {
	}

	/**
	 * Scheduled on hideTimer, so run() executes on that timer's thread, not on the UI thread.
	 */
	public final class HideTask extends TimerTask {
		public SimpleMediaController controller = SimpleMediaController.this;

		protected HideTask() {
		}

		@Override
		public final void run() {
			// while the user drags the seek bar, schedule another hide attempt
			if (controller.userInteracting) {
				// Reschedules a check in 2 seconds; the hide runnable below is not posted in
				// this pass.
				controller.scheduleHide(2000);
				return;
			}
			// Views may only be changed on the UI thread, so the hide work is posted there from
			// the timer thread.
			controller.activity.runOnUiThread(new HideRunnable(this));
		}
	}

}
