/*
 * Builds a countdown display of days, hours, minutes and seconds from an inflated layout and
 * updates it once per second while a countdown runs. The attribute constructor looks up the number
 * and label views, reads four styled attributes for colours, hidden units and label placement, and
 * applies them. startCountdown cancels any running ticker before creating a new CountdownTicker.
 * The ticker splits the remaining milliseconds into units on each tick, writes them into the
 * number views, and notifies the optional listener when time runs out.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.util.OSUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple countdown view for counting days, minutes, hours and seconds. Supports text
 * color setting via attributes.
 * @see CountdownFinishListener 
 */
public class CountdownView extends LinearLayout {	

	/**
	 * Current ticker; null until the first startCountdown, and kept after stopCountdown so a later
	 * start can cancel it again.
	 */
	private CountdownTicker timer;
	
	/**
	 * Builds an empty layout without inflating the countdown layout or reading attributes.
	 */
	public CountdownView(Context context) {
		super(context);	
	}
	
	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		//Inflating the layout for this view.
		LayoutInflater.from(context).inflate(
				OSUtil.getLayoutResourceIdentifier("countdown_layout"), this, true);
		
		// The three lists are each filled in days, hours, minutes, seconds order, so a colour or
		// visibility change covers every unit.
		List<TextView> numbers = new ArrayList<TextView>();
		numbers.add((TextView)findViewById(OSUtil.getResourceId("countdown_days_number")));
		numbers.add((TextView)findViewById(OSUtil.getResourceId("countdown_hours_number")));
		numbers.add((TextView)findViewById(OSUtil.getResourceId("countdown_minutes_number")));
		numbers.add((TextView)findViewById(OSUtil.getResourceId("countdown_seconds_number")));
		
		List<TextView> labels = new ArrayList<TextView>();
		labels.add((TextView)findViewById(OSUtil.getResourceId("countdown_days_label")));
		labels.add((TextView)findViewById(OSUtil.getResourceId("countdown_hours_label")));
		labels.add((TextView)findViewById(OSUtil.getResourceId("countdown_minutes_label")));
		labels.add((TextView)findViewById(OSUtil.getResourceId("countdown_seconds_label")));	
		
		List<TextView> underLabels = new ArrayList<TextView>();
		underLabels.add((TextView)findViewById(OSUtil.getResourceId("countdown_days_label_under")));
		underLabels.add((TextView)findViewById(OSUtil.getResourceId("countdown_hours_label_under")));
		underLabels.add((TextView)findViewById(OSUtil.getResourceId("countdown_minutes_label_under")));
		underLabels.add((TextView)findViewById(OSUtil.getResourceId("countdown_seconds_label_under")));
		
		// Get view attributes
		TypedArray a = getContext().obtainStyledAttributes(attrs, 
				new int[]{OSUtil.getAttributeResourceIdentifier("text_number_color"),
						  OSUtil.getAttributeResourceIdentifier("exclude"),
						  OSUtil.getAttributeResourceIdentifier("show_labels_under"),
						  OSUtil.getAttributeResourceIdentifier("text_label_color")}, 0, 0);
		
		// set view attrs
		int color = a.getColor(0, getResources().getColor(OSUtil.getColorResourceIdentifier("countdown_text_color")));
		// Bit mask of units to hide: 1 days, 2 hours, 4 minutes, 8 seconds; for example 12 hides
		// minutes and seconds.
		int exclude = a.getInteger(1,0);
		boolean show_labels_under = a.getBoolean(2, false);
		int labelColor = a.getColor(3, getResources().getColor(OSUtil.getColorResourceIdentifier("countdown_text_color")));
		
		// Change textColor
		if (show_labels_under) {
			// Only the label set that will be shown gets the label colour.
			changeTextColor(labelColor, underLabels);
			// Under-number labels replace the side labels, so the side labels become GONE and the
			// under labels VISIBLE.
			setLabelVisibility(labels, underLabels);
		} else {
			changeTextColor(labelColor, labels);
		}
		
		// Check exclude
		if ((exclude & 1) == 1) {
			findViewById(OSUtil.getResourceId("countdown_days_wrapper")).setVisibility(View.GONE);
		}
		
		if ((exclude & 2) == 2) {
			findViewById(OSUtil.getResourceId("countdown_hours_wrapper")).setVisibility(View.GONE);
		}
		
		if ((exclude & 4) == 4) {
			findViewById(OSUtil.getResourceId("countdown_minutes_wrapper")).setVisibility(View.GONE);
		}

		if ((exclude & 8) == 8) {
			findViewById(OSUtil.getResourceId("countdown_seconds_wrapper")).setVisibility(View.GONE);
		}
		
		// Number colour falls back to the same colour resource as the labels when the attribute is
		// absent.
		changeTextColor(color, numbers);
	}
	
	/**
	 * Uses the same bit values as the exclude attribute; each set bit hides that unit's wrapper
	 * and clear bits leave visibility unchanged.
	 */
	private void hideUnits(int unitsToHide) {
		if ((unitsToHide & 1) == 1) {
			findViewById(OSUtil.getResourceId("countdown_days_wrapper")).setVisibility(View.GONE);
		}
		
		if ((unitsToHide & 2) == 2) {
			findViewById(OSUtil.getResourceId("countdown_hours_wrapper")).setVisibility(View.GONE);
		}
			
		if ((unitsToHide & 4) == 4) {
			findViewById(OSUtil.getResourceId("countdown_minutes_wrapper")).setVisibility(View.GONE);
		}
	
		if ((unitsToHide & 8) == 8) {
			findViewById(OSUtil.getResourceId("countdown_seconds_wrapper")).setVisibility(View.GONE);
		}
	}
	
	private static void setLabelVisibility(List<TextView> gone, List<TextView> visible) {	
		for (TextView text : gone) {
			text.setVisibility(View.GONE);
		}
		
		for (TextView text : visible) {
			text.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Text color setter
	 * @param color int with color to be set
	 * @param textList list of TextView's to be changed
	 */
	public void changeTextColor(int color,List<TextView> textList) {
		for (TextView textView : textList) {
			textView.setTextColor(color);
		}	
	}
	
	/**
	 * This method starts the countdown
	 * @param listener a listener for countdown finish, can be null
	 * @param millisInFuture the time to countdown in milliseconds
	 */
	public void startCountdown(CountdownFinishListener listener, long millisInFuture) {
		// Cancelling first keeps an earlier ticker from writing into the same views alongside the
		// new one.
		stopCountdown();
		timer = new CountdownTicker(listener, millisInFuture);
		timer.start();
	}
	
	/**
	 * This method stops the countdown.
	 */
	public void stopCountdown() {
		if (timer != null) {
			timer.cancel();
		}
	}
	
	/**
	 * This is an inner class for handling events in CountdownTimer 
	 * @see android.os.CountDownTimer
	 */
	final class CountdownTicker extends CountDownTimer {
		
		private CountdownFinishListener finishListener;
		private TextView secs, mins, hours, days;
		private CountdownView parentView;
		
		/**
		 * Constructor.
		 * @param listener a listener for onFinish method, can be null
		 * @param millisInFuture the countdown time in milliseconds
		 */
		public CountdownTicker(CountdownFinishListener listener, long millisInFuture) {
			// Ticks every 1000 ms, matching the one-second resolution of the display.
			super(millisInFuture, 1000l);
			this.finishListener = listener;
			
			// Views are looked up once per ticker so each tick only formats and sets text.
			this.secs = (TextView)findViewById(OSUtil.getResourceId("countdown_seconds_number"));
			this.mins = (TextView)findViewById(OSUtil.getResourceId("countdown_minutes_number"));
			this.hours = (TextView)findViewById(OSUtil.getResourceId("countdown_hours_number"));
			this.days = (TextView)findViewById(OSUtil.getResourceId("countdown_days_number"));
		}
		
		/**
		 * A null listener means the countdown ends with no notification.
		 */
		public final void onFinish() {
			if (finishListener != null) {
				finishListener.onCountdownFinish();
			}
		}
			
		public final void onTick(long millisUntilFinished) {
			// For 90061000 ms: 90061 s gives 1 second, 1501 min gives 1 minute, 25 h gives 1 hour,
			// and 1 day.
			int currentSecs = (int)(millisUntilFinished / 1000) % 60;
			int currentMins = (int)(millisUntilFinished / (60 * 1000) % 60);
			int currentHours = (int)(millisUntilFinished / (60 * 60 * 1000) % 24);
			// Days are not wrapped, so they keep growing for long countdowns.
			int currentDays = (int)(millisUntilFinished / (24 * 60 * 60 * 1000));
			
			String cDays = null;
			
			// Up to 99 days are zero-padded to two digits; larger counts are written as plain
			// numbers.
			if (currentDays > 99) {
				cDays = String.valueOf(currentDays);
			} else {
				cDays = String.format("%02d", currentDays);
			}
			
			// Each unit compares its new string with the displayed text and calls setText only
			// when they differ, so units that did not change this second are left as they are.
			if (cDays != null && !cDays.equals(days.getText())) {
				days.setText(cDays);
			} 
			
			String cHours = String.format("%02d", currentHours);
			if (cHours != null && !cHours.equals(hours.getText())) {
				hours.setText(cHours);
			} 
			
			String cMins = String.format("%02d", currentMins);
			if (cMins != null && !cMins.equals(mins.getText())) {
				mins.setText(cMins);
			} 
			
			String cSecs = String.format("%02d", currentSecs);
			if (cSecs != null && !cSecs.equals(secs.getText())) {
				secs.setText(cSecs);
			} 
					
		}
	}
	
	/**
	 * This interface specifies a countdown finish listener.
	 */
	public interface CountdownFinishListener {
		public void onCountdownFinish();;
	}
}
