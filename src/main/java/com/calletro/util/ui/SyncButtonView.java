/*
 * Takeover view built from a TakeoverEvent. It shows the event's call-to-action text and an
 * optional background image, slides its tongue in when attached, and starts a timed analytics
 * event. Pressing the top button spins it and fades the background if one was set. The slide-out
 * and finish steps are also static helpers that take the view, for use by the separate click and
 * animation listener classes that each receive it. finishActivity closes the hosting activity and
 * ends the same timed event.
 */
package com.calletro.util.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.model.APLink;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.takeover.json.TakeoverEvent;

import unnamed.SyncCloseClickListener;
import unnamed.SyncInAnimationListener;
import unnamed.SyncOutAnimationListener;
import unnamed.SyncRotateAnimationListener;
import unnamed.SyncTopClickListener;

public class SyncButtonView extends RelativeLayout {
	
	public View closeButton;
	public APLink link;
	public TextView takeoverText;
	public APMaskedImageView syncTongueBg;
	
	private View tongueContainer;
	private View syncTopButton;
	private View syncViewBg;
	private boolean hasBackground = false;
	
	public SyncButtonView(Context context, TakeoverEvent event) {
		super(context);

		// The takeover flag is set when the view is constructed, not when it is shown.
		AppData.setTakeovereventInProcess(true);
		// Inflates sync_button into this layout itself, so the findViewById calls below search its
		// children.
		LayoutInflater.from(context).inflate(OSUtil.getLayoutResourceIdentifier("sync_button"), this, true);
		
		closeButton = findViewById(OSUtil.getResourceId("closeBtn"));
		closeButton.setOnClickListener(new SyncCloseClickListener(this));
		
		syncTopButton = findViewById(OSUtil.getResourceId("syncBtnTop"));
		syncTopButton.setOnClickListener(new SyncTopClickListener(this));
		
		takeoverText = (TextView) findViewById(OSUtil.getResourceId("takeoverText"));
		takeoverText.setText(event.getSyncButton().getCallForAction());
		
		tongueContainer = findViewById(OSUtil.getResourceId("tongueConainer"));
		syncViewBg = findViewById(OSUtil.getResourceId("syncViewBg"));
		// isUsingLargeBackround returns false, so the small syncTongueBg view is the one chosen.
		syncTongueBg = (APMaskedImageView) findViewById(OSUtil.getResourceId(isUsingLargeBackround() ? "syncTongueBgLarge" : "syncTongueBg"));
		
		Drawable d = event.getSyncButton().getBackroundDrawable();
		
		// Without a drawable, the tongue background keeps its layout visibility and hasBackground
		// stays false, so pressing the button skips its fade.
		if (d != null) {
			hasBackground = true;
			
			syncTongueBg.setImageDrawable(d);
			syncTongueBg.setVisibility(View.VISIBLE);
		}
		
		link = event.getLink();
	}
	
	private void animateOut() {
		
		closeButton.setVisibility(View.GONE);
		takeoverText.setVisibility(View.GONE);
		
		Animation inAnim = AnimationUtils.loadAnimation(getContext(), OSUtil.getAnimResourceIdentifier("sync_btn_out"));
		// A tension of 1.05 makes the tongue pull back slightly before moving out; fill-after
		// keeps both views in their end state instead of snapping back.
		inAnim.setInterpolator(new AnticipateInterpolator(1.05f));
		
		inAnim.setAnimationListener(new SyncOutAnimationListener(this));
        inAnim.setFillAfter(true);
        
        Animation fadeAnim = AnimationUtils.loadAnimation(getContext(), OSUtil.getAnimResourceIdentifier("sync_btn_fade_out"));
        fadeAnim.setFillAfter(true);
        
        tongueContainer.startAnimation(inAnim);
        syncViewBg.startAnimation(fadeAnim);
	}
	
	/**
	 * Runs the same steps as animateOut on the given view; the out-animation listener receives
	 * that view as well.
	 */
	public static void animateOutOf(SyncButtonView background) {
		
		background.closeButton.setVisibility(View.GONE);
		background.takeoverText.setVisibility(View.GONE);
		
		Animation inAnim = AnimationUtils.loadAnimation(background.getContext(), OSUtil.getAnimResourceIdentifier("sync_btn_out"));
		inAnim.setInterpolator(new AnticipateInterpolator(1.05f));
		
		inAnim.setAnimationListener(new SyncOutAnimationListener(background));
        inAnim.setFillAfter(true);
        
        Animation fadeAnim = AnimationUtils.loadAnimation(background.getContext(), OSUtil.getAnimResourceIdentifier("sync_btn_fade_out"));
        fadeAnim.setFillAfter(true);
        
        background.tongueContainer.startAnimation(inAnim);
        background.syncViewBg.startAnimation(fadeAnim);
	}
	
	/**
	 * The rotate listener receives this view; the fade runs only when the constructor set a
	 * background drawable.
	 */
	public void handleSynbBtnPressed() {
		
		Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), OSUtil.getAnimResourceIdentifier("sync_btn_rotate"));
		rotateAnimation.setAnimationListener(new SyncRotateAnimationListener(this));
		syncTopButton.startAnimation(rotateAnimation);
		
		if (hasBackground) {
			
			Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), OSUtil.getAnimResourceIdentifier("sync_btn_fade_out"));
	        fadeOutAnimation.setFillAfter(true);
	        
	        syncTongueBg.startAnimation(fadeOutAnimation);
		}
	}
	
	/**
	 * The context must be an Activity or the cast throws; this ends the timed event begun in
	 * onAttachedToWindow.
	 */
	public static void finishActivity(SyncButtonView background) {
		((Activity)background.getContext()).finish();
		
		AnalyticsAgentUtil.endTimedEvent("Sync button exposure");
	}
	
	public static boolean isUsingLargeBackround() {
		// indicates whether the large or the small tongue background is used
		return false;
	}
	
	private void finishActivityTimed() {
		
		((Activity)getContext()).finish();
		
		AnalyticsAgentUtil.endTimedEvent("Sync button exposure");
	}

	/**
	 * Runs on every attach, so re-attaching replays the entrance and logs the timed event again.
	 * The overshoot interpolator lets the tongue pass its end point slightly and settle back.
	 */
	@Override
	protected void onAttachedToWindow() {
		
		Animation inAnim = AnimationUtils.loadAnimation(getContext(), OSUtil.getAnimResourceIdentifier("sync_btn_in"));
		inAnim.setInterpolator(new OvershootInterpolator(1.05f));
		
		inAnim.setAnimationListener(new SyncInAnimationListener(this));
        
        Animation fadeAnim = AnimationUtils.loadAnimation(getContext(), OSUtil.getAnimResourceIdentifier("sinc_btn_fade_in"));
        
        tongueContainer.startAnimation(inAnim);
        syncViewBg.startAnimation(fadeAnim);
        
		AnalyticsAgentUtil.logTimedEvent("Sync button exposure");
	}

}
