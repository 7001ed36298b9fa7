/*
 * Builds and shows a centered popup describing one World Cup agenda match. showPopup inflates the
 * popup layout and scales both flag views by a size factor the constructor computes once from the
 * screen height against 480. It then fills in the date, live marker, time and group line, venue
 * and team names, and asks CustomImageLoader to load each flag over a placeholder. Last, it shows
 * a new PopupWindow of fixed width over the agenda screen. The context must be a WCAgendaActivity,
 * because the constructor casts it to Activity and showPopup casts it to WCAgendaActivity to find
 * the anchor view.
 */
package com.minotia.deportes.android.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.ui.APUIUtils;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.WCAgendaActivity;
import com.minotia.deportes.android.entity.WorldCupAgendaEntity;
import com.minotia.deportes.android.loaders.CustomImageLoader;
import com.minotia.deportes.android.utils.DateUtils;

public class CustomWorldCupPopup {
	
	private Context mContext;
	private LayoutInflater layoutInflater;
	
	private int mPopUpWidthPX;
	private float mSizeFactor;
	
	public CustomWorldCupPopup(Context c) {		
		
		mContext = c;
		layoutInflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);		
		// The width comes from a dimension resource in pixels, so every popup has the same width
		// and only its height wraps its content.
		mPopUpWidthPX = mContext.getResources().getDimensionPixelSize(
				R.dimen.wc_agenda_popup_width);
		// Computed once here and reused on every showPopup call for both the width and the height
		// of the two flag views.
		mSizeFactor = APUIUtils.calculateHeightSizeFactorByScreen((Activity) mContext, 480);		
	}

	public void showPopup(WorldCupAgendaEntity aMatch) {

		// Inflated with no parent, so each call builds a new view tree that the PopupWindow below
		// takes as its content.
		View view = layoutInflater.inflate(R.layout.world_cup_agenda_popup, null);
		ImageView localFlag = (ImageView) view.findViewById(R.id.homeFlag);		
		ImageView visitorFlag = (ImageView) view.findViewById(R.id.visitorFlag);
		
		APUIUtils.adjustLayoutWidthSize(localFlag, mSizeFactor);
		APUIUtils.adjustLayoutHeightSize(localFlag, mSizeFactor);
		APUIUtils.adjustLayoutWidthSize(visitorFlag, mSizeFactor);
		APUIUtils.adjustLayoutHeightSize(visitorFlag, mSizeFactor);

		String date = DateUtils.getHeaderDate(aMatch.getDate(), false);
		TextView dateTextView = (TextView) view.findViewById(R.id.popupDate);
		dateTextView.setText(date);		
		
		// show live icon
		if (aMatch.getIsLive()) {
			view.findViewById(R.id.ivLiveIcon).setVisibility(View.VISIBLE);
		}
				
		String lineOne = aMatch.getTime() + ", ";
		// A one-character group such as "A" gets the localized group word before it, giving e.g.
		// "18:00, <word> A"; longer labels are appended as they are.
		if (aMatch.getGroup().length() < 2) {
			lineOne += mContext.getString(R.string.wc_agenda_group_lower_case) + " " +  aMatch.getGroup();
		} else {
			lineOne += aMatch.getGroup();
		}
		
		TextView timeTextView = (TextView) view.findViewById(R.id.popupTimeGroup);		
		timeTextView.setText(lineOne);
		
		TextView cityTextView = (TextView) view.findViewById(R.id.popupCityStadium);		
				
		cityTextView.setText(aMatch.getPlace() + " - " + aMatch.getStadium());
		
		TextView localTextView = (TextView) view.findViewById(R.id.homeTeam);
		TextView visitorTextView = (TextView) view.findViewById(R.id.visitorTeam);
		
		String homeTeamName = aMatch.getLocalTeam();
		String awayTeamName = aMatch.getVisitTeam();
		
		// An empty or null team name is shown as a padded question mark instead of blank text.
		if (TextUtils.isEmpty(homeTeamName)) {
			homeTeamName = "  ?";
		}
		
		if (TextUtils.isEmpty(awayTeamName)) {
			awayTeamName = "  ?";
		}
		
		localTextView.setText(homeTeamName);
		visitorTextView.setText(awayTeamName);
		// Each flag view gets the placeholder drawable before its CustomImageLoader is asked to
		// load the real flag.
		localFlag.setImageResource(R.drawable.wc_agenda_placeholder);
		visitorFlag.setImageResource(R.drawable.wc_agenda_placeholder);
		ImageLoader.ImageHolder homeTeamFlagHolder = new ImageLoader.ImageHolder(aMatch.getLocalFlag());
		ImageLoader.ImageHolder awayTeamFlagHolder = new ImageLoader.ImageHolder(aMatch.getVisitFlag());
		CustomImageLoader imageLoaderLocal = new CustomImageLoader(localFlag, homeTeamFlagHolder);		
		imageLoaderLocal.loadImage();
		CustomImageLoader imageLoaderVisitor = new CustomImageLoader(visitorFlag, awayTeamFlagHolder);				
		imageLoaderVisitor.loadImage();
		
		// A new PopupWindow is created on every call; nothing here keeps or dismisses an earlier
		// one.
		final PopupWindow mPopup = new PopupWindow(view, mPopUpWidthPX, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		mPopup.setFocusable(true);
		mPopup.setOutsideTouchable(true);
		mPopup.setAnimationStyle(R.style.ReminderAnimation);
		
		mPopup.showAtLocation(((WCAgendaActivity) mContext).findViewById(R.id.agendaMain), Gravity.CENTER, 0, 0);		
		
		// Wired after the popup is shown; mPopup is final so this listener can capture it and
		// dismiss this exact popup.
		view.findViewById(R.id.worldCupClose).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				mPopup.dismiss();				
			}
		});
		
	}
}
