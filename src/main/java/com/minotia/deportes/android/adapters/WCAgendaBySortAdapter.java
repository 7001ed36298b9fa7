/*
 * Shows a list of agenda matches, one row per match, each with a date header and a match line that
 * holds the time, the short team names, both flags and a live marker. setMatchList must run before
 * the list asks for rows. setSortType then reads that list; for BY_GROUP it records the rows whose
 * date repeats the row before. getView hides the date header on those rows, so a run of same-date
 * matches shows one header. Flags are fetched through CustomImageLoader, and tapping a match opens
 * a CustomWorldCupPopup for that match.
 */
package com.minotia.deportes.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.ui.APUIUtils;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.entity.WorldCupAgendaEntity;
import com.minotia.deportes.android.loaders.CustomImageLoader;
import com.minotia.deportes.android.utils.DateUtils;
import com.minotia.deportes.android.views.CustomWorldCupPopup;

import java.util.ArrayList;
import java.util.List;

public class WCAgendaBySortAdapter extends BaseAdapter {

    /**
     * Reference width passed to APUIUtils to get the factor that scales both flag views.
     */
    private static int SG_DISPLAY_WIDTH = 480;
    private Context mContext;
    private List<WorldCupAgendaEntity> mMatchList;
    private float mSizeFactor;
    private LayoutInflater mInflater;
    /**
     * Number of rows whose date equals the previous row's date; zero means getView hides no
     * header.
     */
    private int mSameDateCount = 0;
    /**
     * Positions recorded by the last BY_GROUP merge; they describe the list that was set when
     * setSortType ran.
     */
    private List<Integer> mSameItemPosition;

    public WCAgendaBySortAdapter(Context context) {
	mContext = context;
	mInflater = LayoutInflater.from(context);
	// The context is cast to Activity, so any other kind of Context throws ClassCastException
	// here.
	mSizeFactor = APUIUtils.calculateHeightSizeFactorByScreen((Activity) mContext, SG_DISPLAY_WIDTH);
    }

    @Override
    public int getCount() {
	// Dereferences mMatchList, so setMatchList must have been called with a non-null list before
	// the list view asks for its count.
	return mMatchList.size();
    }

    @Override
    public Object getItem(int position) {
	// Returns the position itself, not the match entity; callers read matches from the list
	// directly.
	return position;
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

	BySortHolder holder;
	// Views are found and both flags are resized only when a row is first inflated; a recycled row
	// keeps its holder and its size from the tag.
	if (convertView == null) {
	    convertView = mInflater.inflate(R.layout.world_cup_agenda_by_sort_item, parent, false);
	    holder = new BySortHolder();
	    holder.matchContainer = (RelativeLayout) convertView.findViewById(R.id.matchContainer);
	    holder.dateContainer = (RelativeLayout) convertView.findViewById(R.id.dateContainer).findViewById(
		    R.id.dateItemContainer);
	    holder.date = (TextView) holder.dateContainer.findViewById(R.id.tvDate);
	    holder.time = (TextView) holder.matchContainer.findViewById(R.id.matchTime);
	    holder.homeTeam = (TextView) holder.matchContainer.findViewById(R.id.homeTeam);
	    holder.visitorTeam = (TextView) holder.matchContainer.findViewById(R.id.visitorTeam);
	    holder.homeFlag = (ImageView) holder.matchContainer.findViewById(R.id.homeFlag);
	    holder.visitorFlag = (ImageView) holder.matchContainer.findViewById(R.id.visitorFlag);
	    APUIUtils.adjustLayoutWidthSize(holder.homeFlag, mSizeFactor);
	    APUIUtils.adjustLayoutHeightSize(holder.homeFlag, mSizeFactor);
	    APUIUtils.adjustLayoutWidthSize(holder.visitorFlag, mSizeFactor);
	    APUIUtils.adjustLayoutHeightSize(holder.visitorFlag, mSizeFactor);
	    holder.liveIcon = (LinearLayout) holder.matchContainer.findViewById(R.id.ivLiveIcon);

	    // Giving the header a listener makes it clickable, so taps on it are consumed there and do
	    // nothing.
	    holder.dateContainer.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	    });

	    convertView.setTag(holder);

	} else {
	    holder = (BySortHolder) convertView.getTag();
	}

	String date = DateUtils.getDayOfWeekByDate(mMatchList.get(position).getDate());
	holder.date.setText(date);
	holder.time.setText(mMatchList.get(position).getTime());
	holder.homeTeam.setText(mMatchList.get(position).getLocalTeamShort());
	holder.visitorTeam.setText(mMatchList.get(position).getVisitTeamShort());
	// Recycled rows still show the previous match, so the flags and the live marker are reset
	// before this row's values are applied.
	holder.homeFlag.setImageDrawable(null);
	holder.visitorFlag.setImageDrawable(null);
	holder.liveIcon.setVisibility(View.GONE);
	if (mMatchList.get(position).getIsLive()) {
	    holder.liveIcon.setVisibility(View.VISIBLE);
	}

	holder.homeFlag.setImageResource(R.drawable.wc_agenda_placeholder);
	holder.visitorFlag.setImageResource(R.drawable.wc_agenda_placeholder);

	// Both flags start loading on every bind; the placeholders set just above stay visible until
	// the loaders replace them.
	ImageLoader.ImageHolder localImageHolder = new ImageLoader.ImageHolder(mMatchList.get(position).getLocalFlag());
	ImageLoader.ImageHolder visitorImageHolder = new ImageLoader.ImageHolder(mMatchList.get(position).getVisitFlag());
	CustomImageLoader localImageLoader = new CustomImageLoader(holder.homeFlag, localImageHolder);
	localImageLoader.loadImage();
	CustomImageLoader visitorImageLoader = new CustomImageLoader(holder.visitorFlag, visitorImageHolder);
	visitorImageLoader.loadImage();

	// The listener is replaced on each bind so the popup shows the match at this row's position,
	// not the one the recycled view held before.
	holder.matchContainer.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		CustomWorldCupPopup popup = new CustomWorldCupPopup(mContext);
		popup.showPopup(mMatchList.get(position));
	    }
	});

	// The date header is shown by default; it is hidden only once a BY_GROUP merge has found repeats.
	holder.dateContainer.setVisibility(View.VISIBLE);
	// Example: dates A, A, B, B, B record positions 1, 3 and 4, so the count is 3 and headers show
	// only at rows 0 and 2.
	if (mSameDateCount > 0) {
	    for (int i = 0; i < mSameItemPosition.size(); i++) {
		if (position == mSameItemPosition.get(i)) {
		    holder.dateContainer.setVisibility(View.GONE);
		}
	    }
	}

	return convertView;
    }

    public void setMatchList(List<WorldCupAgendaEntity> list) {
	this.mMatchList = list;
    }

    /**
     * The count is cleared for every sort type; only BY_GROUP rebuilds the positions, so other
     * types show every header.
     */
    public void setSortType(Enums.WCAgendaSortType mSortType) {
	mSameDateCount = 0;
	if (mSortType == Enums.WCAgendaSortType.BY_GROUP) {
	    mergeItemsWithSameDate();
	}
    }

    /**
     * Compares each date only with the one directly before it, ignoring case; dates A, A, B, A
     * record position 1 only, because the second A at position 3 does not follow an A.
     */
    private void mergeItemsWithSameDate() {
	mSameItemPosition = new ArrayList<Integer>();
	String date = "";
	for (int i = 0; i < mMatchList.size(); i++) {
	    String currentDate = mMatchList.get(i).getDate();
	    if (date.equalsIgnoreCase(currentDate)) {
		mSameItemPosition.add(i);
		mSameDateCount++;
	    }
	    date = currentDate;
	}
    }

    /**
     * Caches the row's child views in the row's tag so recycled rows skip the lookups.
     */
    private static class BySortHolder {
	RelativeLayout matchContainer;
	RelativeLayout dateContainer;
	TextView date;
	TextView time;
	TextView homeTeam;
	TextView visitorTeam;
	ImageView homeFlag;
	ImageView visitorFlag;
	LinearLayout liveIcon;
    }

}
