/*
 * Turns the map that WCAgendaLoader returns for KNOCKOUT_STAGE into one flat list of rows kept in
 * two parallel lists. A date row holds a non-empty date string and a null match; a match row holds
 * "" and its entity. Only the keys that come after KNOCKOUT_STAGE_START in the map's iteration
 * order are used. getView tells the two row kinds apart by the date string and labels each date
 * header from the match that follows it. Both flags load in one ImageLoader call, and results
 * apply only if the holder still shows the same position.
 */
package com.minotia.deportes.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.APUIUtils;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.entity.WorldCupAgendaEntity;
import com.minotia.deportes.android.loaders.WCAgendaLoader;
import com.minotia.deportes.android.views.CustomWorldCupPopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WCAgendaKnockoutAdapter extends BaseAdapter {

	/**
	 * Key that marks where the knockout dates begin; its own matches are not shown, only those of
	 * the keys after it.
	 */
	private static final String KNOCKOUT_STAGE_START = "26/06";

	private Map<String, List<WorldCupAgendaEntity>> mDataList;

	/**
	 * datesList and matchList always grow together, so index i in both describes the same row.
	 */
	private List<String> datesList = new ArrayList<String>();
	private List<WorldCupAgendaEntity> matchList = new ArrayList<WorldCupAgendaEntity>();
	private float mSizeFactor;
	/**
	 * Row count fixed when the adapter is built; later changes to the map are not reflected.
	 */
	private int count;
	private Context mContext;

	public WCAgendaKnockoutAdapter(Context context){
		this.mContext = context;
		mDataList = WCAgendaLoader.getSortedMatches(Enums.WCAgendaSortType.KNOCKOUT_STAGE);
		// The context is cast to Activity; 480 is the reference width for the flag scale factor.
		mSizeFactor = APUIUtils.calculateHeightSizeFactorByScreen((Activity)context, 480);
		prepareData();
	}

	private void prepareData() {
		Set<String> keySet = mDataList.keySet();
		for (Iterator<String> iterator = keySet.iterator(); iterator
				.hasNext();) {
			String key = iterator.next();
			// Once the start key is found, the inner loop drains the same iterator, so the outer
			// loop ends after it. If the key is absent, both lists stay empty and the count is 0.
			if (key.equalsIgnoreCase(KNOCKOUT_STAGE_START)){
				for (boolean found = iterator.hasNext(); found; found = iterator.hasNext()) {
					key = iterator.next();
					datesList.add(key);
					matchList.add(null);
					// Example: keys K0, start, K1 with two matches, K2 with one give rows K1/null,
					// ""/m1, ""/m2, K2/null, ""/m3, so the count is 5. A key mapped to null throws
					// here; an empty list leaves a date row with no match after it.
					List<WorldCupAgendaEntity> tempEntityList = mDataList.get(key);
					for (WorldCupAgendaEntity entity : tempEntityList) {
						datesList.add("");
						matchList.add(entity);
					}
				}

			}
		}
		count = datesList.size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.world_cup_agenda_by_sort_item, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.dateContainer = (RelativeLayout) convertView.findViewById(R.id.dateContainer).findViewById(R.id.dateItemContainer);
			viewHolder.matchClickContainer = (RelativeLayout) convertView.findViewById(R.id.matchContainer);
			viewHolder.date = (TextView) viewHolder.dateContainer.findViewById(R.id.tvDate);
			viewHolder.stage = (TextView) viewHolder.dateContainer.findViewById(R.id.tvStage);
			viewHolder.matchContainer = (RelativeLayout) viewHolder.matchClickContainer.findViewById(R.id.matchItemContainer);
			viewHolder.time = (TextView) viewHolder.matchContainer.findViewById(R.id.matchTime);
			viewHolder.homeTeam = (TextView) viewHolder.matchContainer.findViewById(R.id.homeTeam);
			viewHolder.visitorTeam = (TextView) viewHolder.matchContainer.findViewById(R.id.visitorTeam);
			viewHolder.homeFlag = (ImageView) viewHolder.matchContainer.findViewById(R.id.homeFlag);
			viewHolder.visitorFlag = (ImageView) viewHolder.matchContainer.findViewById(R.id.visitorFlag);
			viewHolder.liveIcon = (LinearLayout) viewHolder.matchContainer.findViewById(R.id.ivLiveIcon);

			APUIUtils.adjustLayoutWidthSize(viewHolder.homeFlag, mSizeFactor);
			APUIUtils.adjustLayoutHeightSize(viewHolder.homeFlag, mSizeFactor);
			APUIUtils.adjustLayoutWidthSize(viewHolder.visitorFlag, mSizeFactor);
			APUIUtils.adjustLayoutHeightSize(viewHolder.visitorFlag, mSizeFactor);

			viewHolder.dateContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Fields are reset before binding because a recycled view may have shown the other kind of
		// row or a live match.
		viewHolder.date.setText("");
		viewHolder.dateContainer.setVisibility(View.VISIBLE);
		viewHolder.matchContainer.setVisibility(View.VISIBLE);
		viewHolder.liveIcon.setVisibility(View.GONE);

		// An empty date string marks a match row; any other string is a date header, which hides
		// the match part.
		if (!TextUtils.isEmpty(datesList.get(position))) {
			viewHolder.date.setText(datesList.get(position));
			viewHolder.matchContainer.setVisibility(View.GONE);
			// Reads the next row's match to label the date header; a date with no matches shows no
			// header. A date as the last row has no next row and shows no header either.
			if (position + 1 < matchList.size() && matchList.get(position + 1) != null){
				// Groups shorter than two characters get the generic stage label; longer ones are
				// shown as they are. getGroup must not be null.
				if (matchList.get(position + 1).getGroup().length() < 2) {
					viewHolder.stage.setText(mContext.getString(R.string.wc_agenda_stage));
				} else {
					viewHolder.stage.setText((matchList.get(position + 1).getGroup()));
				}
			} else {
				viewHolder.dateContainer.setVisibility(View.GONE);
			}
		} else {
			viewHolder.dateContainer.setVisibility(View.GONE);
			viewHolder.matchContainer.setVisibility(View.VISIBLE);
			viewHolder.time.setText(matchList.get(position).getTime());
			viewHolder.homeTeam.setText(matchList.get(position).getLocalTeamShort());
			viewHolder.visitorTeam.setText(matchList.get(position).getVisitTeamShort());
			// Records which position this holder now shows, so a late image result can tell
			// whether the view was recycled meanwhile.
			viewHolder.position = position;

			ImageLoader.ImageHolder localImageHolder = new ImageLoader.ImageHolder(matchList.get(position).getLocalFlag());
			ImageLoader.ImageHolder visitorImageHolder = new ImageLoader.ImageHolder(matchList.get(position).getVisitFlag());
			// Kept in a local so the listener below can capture it.
			ViewHolder holder = viewHolder;
			ImageLoader imageLoader = new ImageLoader(new AsyncTaskListener<ImageLoader.ImageHolder[]>() {

				@Override
				public void onTaskStart() {
				}

				@Override
				public void onTaskComplete(
						ImageLoader.ImageHolder[] imageHolders) {
					// Results for a position the holder no longer shows are dropped. Index 0 is
					// the home flag and index 1 the visitor flag, matching the order the holders
					// are passed in. An empty URL gives the placeholder and "  ?" as the team
					// name.
					if (imageHolders != null && holder.position == position) {
						if (TextUtils.isEmpty(imageHolders[0].getUrl())) {
							holder.homeFlag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wc_agenda_placeholder));
							holder.homeTeam.setText("  ?");
						} else {
							holder.homeFlag.setImageDrawable(imageHolders[0].getDrawable());
						}
						if (TextUtils.isEmpty(imageHolders[1].getUrl())) {
							holder.visitorFlag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wc_agenda_placeholder));
							holder.visitorTeam.setText("  ?");
						} else {
							holder.visitorFlag.setImageDrawable(imageHolders[1].getDrawable());
						}

					}
				}

				@Override
				public void handleException(Exception e) {
				}
			}, localImageHolder, visitorImageHolder);
			imageLoader.loadImages();

            if (matchList.get(position).getIsLive()) {
                viewHolder.liveIcon.setVisibility(View.VISIBLE);
            }

			// The listener is replaced on each bind so the popup gets the match at this row's
			// position.
			viewHolder.matchClickContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CustomWorldCupPopup popup = new CustomWorldCupPopup(mContext);
					popup.showPopup(matchList.get(position));

				}
			});
		}
		return convertView;
	}

	/**
	 * Cached child views plus the position the row was last bound to, which is read by the image
	 * callback.
	 */
	private static class ViewHolder {
		RelativeLayout matchContainer, matchClickContainer, dateContainer;
		TextView date, time, stage, homeTeam, visitorTeam;
		ImageView homeFlag, visitorFlag;
		LinearLayout liveIcon;
		int position;
	}
}
