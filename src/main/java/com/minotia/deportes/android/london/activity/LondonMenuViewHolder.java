/*
 * Wires the four section buttons found under a parent view to one click handler. Each click is
 * forwarded by view id to a single LondonMenuListener, which LondonActivity sets to itself.
 */
package com.minotia.deportes.android.london.activity;

import android.view.View;
import android.widget.Button;

import com.minotia.deportes.android.R;

public class LondonMenuViewHolder implements View.OnClickListener {

	private LondonMenuListener londonMenuListener;
	
	private Button btnCalendar;
	private Button btnMedals;
	private Button btnSports;
	private Button btnNews;
	
	/**
	 * The parent must contain all four button ids. A missing one yields null, and the following
	 * setOnClickListener call throws.
	 */
	public LondonMenuViewHolder(View parent) {
		btnCalendar = (Button) parent.findViewById(R.id.btnCalendar);
		btnMedals = (Button) parent.findViewById(R.id.btnMedals);
		btnSports = (Button) parent.findViewById(R.id.btnSports);
		btnNews = (Button) parent.findViewById(R.id.btnNews);
		
		btnCalendar.setOnClickListener(this);
		btnMedals.setOnClickListener(this);
		btnSports.setOnClickListener(this);
		btnNews.setOnClickListener(this);
	}
	
	public interface LondonMenuListener {
		void onGoCalendar();
		void onGoMedals();
		void onGoSports();
		void onGoNews();
	}
	
	public void setLondonMenuListener(LondonMenuListener londonMenuListener) {
		this.londonMenuListener = londonMenuListener;
	}

	@Override
	public void onClick(View v) {
		// Clicks made before a listener is set are dropped, and ids other than the four buttons
		// are ignored.
		if (londonMenuListener != null) {
			if (v.getId() == R.id.btnCalendar) {
				londonMenuListener.onGoCalendar();
			} else if (v.getId() == R.id.btnMedals) {
				londonMenuListener.onGoMedals();
			} else if (v.getId() == R.id.btnSports) {
				londonMenuListener.onGoSports();
			} else if (v.getId() == R.id.btnNews) {
				londonMenuListener.onGoNews();
			}
		}
	}

}
