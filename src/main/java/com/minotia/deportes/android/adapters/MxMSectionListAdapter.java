/*
 * Binds a fixed array of matches to rows showing the tournament, status, time or date, both team
 * names and scores, and penalty scores. The period code decides the status: "F" shows FIN, "P"
 * hides the status, and any other value shows LIVE with the period abbreviation. When a selected
 * index is set, every other row gets a fade background; setSelectedItem takes effect only on later
 * binds.
 */
package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calletro.util.StringUtil;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.entity.Match;

import java.text.SimpleDateFormat;

public class MxMSectionListAdapter extends BaseAdapter {

	private final String LIVE = "En Vivo";
	private final String FIN = "FIN";

	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy  HH:mm");

	/**
	 * Stored as passed; the count and items come straight from this array.
	 */
	private Match[] matches;

	Context mContext;
	/**
	 * -1 means no selection, and every row's fade view stays transparent.
	 */
	int mSelectedItem = -1;

	public MxMSectionListAdapter(Context context, Match[] matches) {
		mContext = context;
		this.matches = matches;
	}

	@Override
	public int getCount() {
		return matches.length;
	}

	@Override
	public Match getItem(int position) {
		return matches[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			// Inflating with the parent but not attaching keeps the layout's root parameters.
			v = vi.inflate(R.layout.home_mxm_list_item, parent, false);
		}

		TextView pendlySecondTeamPendelyScore = (TextView) v.findViewById(R.id.tvMxMSecondTeamScorePendely);
		TextView pendlyFirstTeamPendelyScore = (TextView) v.findViewById(R.id.tvMxMFirstTeamScorePendely);
		Match match = getItem(position);

		TextView tvDescription = (TextView) v.findViewById(R.id.tvMxMItemDescription);
		tvDescription.setText(match.getEventTournamentName());

		String period;
		TextView tvDate = (TextView) v.findViewById(R.id.tvMxMItemDate);
		String statusAbr = match.getPeriod();
		String periodDisplay = "";
		String statusDisplay = "";

		// "F" means finished, "P" means not started yet; anything else is live
		if (statusAbr.equalsIgnoreCase("F")) {
			// A "P" status leaves both display strings empty, so the status view is hidden and the
			// full date is shown.
			statusDisplay = FIN;
		} else if (statusAbr.equalsIgnoreCase("P")) {
		} else {
			statusDisplay = LIVE;
			periodDisplay = match.getPeriodabrev();
		}
		
		TextView tvMxmStatus = (TextView) v.findViewById(R.id.tvMxMItemStatus);
		if (!TextUtils.isEmpty(statusDisplay)) {
			tvMxmStatus.setVisibility(View.VISIBLE);
			tvMxmStatus.setText(statusDisplay);
		} else {
			tvMxmStatus.setVisibility(View.GONE);
		}

		// Live matches show only the time plus the period abbreviation, e.g. "20:15 - " followed
		// by the abbreviation; finished and pending matches show the full date and time.
		period = !TextUtils.isEmpty(statusDisplay) && statusDisplay.equals(LIVE) ? timeFormat.format(match.getDate()) + " - " + periodDisplay : dateFormat.format(match.getDate());

		// trim drops the trailing space when the live period abbreviation is empty, leaving "20:15
		// -".
		tvDate.setText(period.trim());

		TextView localTeam = (TextView) v.findViewById(R.id.tvMxMFirstTeam);
		localTeam.setText(match.getEquipos().getLocal().getName());

		TextView localTeamScore = (TextView) v.findViewById(R.id.tvMxMFirstTeamScore);
		// An empty goals value is shown as "-".
		localTeamScore.setText(TextUtils.isEmpty(match.getEquipos().getLocal().getGoals()) ? "-" : match.getEquipos().getLocal().getGoals());

		TextView visitorTeam = (TextView) v.findViewById(R.id.tvMxMSecondTeam);
		visitorTeam.setText(match.getEquipos().getVisit().getName());

		TextView visitorTeamScore = (TextView) v.findViewById(R.id.tvMxMSecondTeamScore);
		visitorTeamScore.setText(TextUtils.isEmpty(match.getEquipos().getVisit().getGoals()) ? "-" : match.getEquipos().getVisit().getGoals());

		// Cleared on every bind so a recycled row never keeps another match's penalty scores.
		pendlyFirstTeamPendelyScore.setText(null);
		pendlySecondTeamPendelyScore.setText(null);

		// Penalties appear only for finished or live matches, and only when both teams have a
		// value.
		if (!TextUtils.isEmpty(statusDisplay)) {
			String penndlyScoreLocal = match.getEquipos().getLocal().getPenals();
			String penndlyScoreVisitor = match.getEquipos().getVisit().getPenals();
			
			if (!StringUtil.isEmpty(penndlyScoreVisitor) && !StringUtil.isEmpty(penndlyScoreLocal)) {
				pendlyFirstTeamPendelyScore.setText("(" + penndlyScoreLocal + ")");
				pendlySecondTeamPendelyScore.setText("(" + penndlyScoreVisitor + ")");
			}
		}
		if (mSelectedItem != -1) {
			// With a selection, only the selected row stays clear and all others fade.
			int id = position == mSelectedItem ? android.R.color.transparent : R.color.home_mxm_fade;
			v.findViewById(R.id.fade).setBackgroundResource(id);
		} else {
			v.findViewById(R.id.fade).setBackgroundResource(android.R.color.transparent);
		}
		return v;
	}

	public void setSelectedItem(int item) {
		mSelectedItem = item;
	}

	public int getSelectedItem() {
		return mSelectedItem;
	}
}
