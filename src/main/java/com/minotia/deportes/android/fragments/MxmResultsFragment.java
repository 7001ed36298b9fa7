/*
 * Shows the detail of one match as expandable sections. The match and tournament ids from the
 * arguments become the idMatch and idTournament link arguments of the shared MxmParser before the
 * "match_detail" request is made. The result is reshaped so the event section comes first. An
 * adapter is then built on the UI thread and, after the list's first layout, given a minimum item
 * height and told to expand its first item. onPause stops the adapter's refresh timer.
 */
package com.minotia.deportes.android.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calletro.util.AppData;
import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.HomeScreenActivity;
import com.minotia.deportes.android.adapters.MxmSummaryAdapter;
import com.minotia.deportes.android.content.CustomKeyValuePair;
import com.minotia.deportes.android.parsers.MxmParser;
import com.minotia.deportes.android.parsers.Parser;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MxmResultsFragment extends DeportesFragment {
	private String mMatchId;
	private String mTournamentName;
	private String mTournamentId;
	private String mLocalTeam;
	private String mVisitorTeam;
	private ActionSlideExpandableListView mExpandableList;
	private FrameLayout emptyBar;
	private MxmSummaryAdapter adapter;
	/**
	 * Read from the arguments with a false default and passed to the adapter along with the other
	 * match fields.
	 */
	private boolean isFinished;
	private String mJornada;
	
	public static MxmResultsFragment newInstane(Bundle bundle) {
		MxmResultsFragment mxmResFragment = new MxmResultsFragment();
		mxmResFragment.setArguments(bundle);
		return mxmResFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		final View mxm_summary = inflater.inflate(R.layout.mxm_summary, container, false);
		emptyBar = (FrameLayout)mxm_summary.findViewById(android.R.id.empty);
		emptyBar.removeAllViews();
		
		ProgressBar progress = new ProgressBar(getParentActivity(), null, android.R.attr.progressBarStyle);
		emptyBar.addView(progress);
		
		Bundle b = getArguments();
		if(b != null) {
			mMatchId = b.getString("match_id");
			mTournamentName = b.getString("tournament_name");
			mTournamentId = b.getString("tournament_id");
			mLocalTeam = b.getString("local");
			mVisitorTeam = b.getString("visitor");
			isFinished = b.getBoolean("is_finished", false);
			mJornada = b.getString("jornada");
		}
		
		// The section link and then the link arguments must be set on the parser singleton before
		// getEntity, because the request reads them from there.
		MxmParser.getInstance().getMxmSectionLink((String)AppData.getAPAccount().getExtension("mxm_json_url"));
		Map<String, String> args = new HashMap<String, String>();
		args.put("idMatch", mMatchId);
		args.put("idTournament", mTournamentId);
		MxmParser.getInstance().setLinkArgs(args);
		
		MxmParser.getInstance().getEntity("match_detail", new Parser.OnDataEntityLoadedListener() {
			
			@SuppressWarnings({"unchecked", "rawtypes"})
			@Override
			public void OnDataLoadedEntity(List<?> values) {
				
				if(values != null) {
					// Only a four-element result is accepted; any other size becomes null and the
					// no-info message is shown instead.
					if(values.size() == 4) {
						// For [a, b, c, d] the two inserts give [d, d, a, b, c, d], and the two
						// removes at index 4 drop c and then the old d, leaving [d, d, a, b].
						CustomKeyValuePair<String, List<?>> myEvents = (CustomKeyValuePair<String, List<?>>)values.get(3);
						List<?>myEventsList = myEvents.getValue();
						// Reverses the event list in place, so both copies at the front share this
						// same reversed list object.
						Collections.reverse(myEventsList);
						
						((List)values).add(0, values.get(3));
						((List)values).add(0, values.get(3));
						
						values.remove(4);
						values.remove(4);
					} else {
						values = null;
					}
					
				}
				
				// Both branches post their view changes to the UI thread.
				if(values == null) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mxm_summary.findViewById(R.id.tvNoInfo).setVisibility(View.VISIBLE);
							emptyBar.setVisibility(View.INVISIBLE);
						}
					});
				} else {
					final List<CustomKeyValuePair<String, List<?>>> list = (List<CustomKeyValuePair<String, List<?>>>)values;
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							emptyBar.setVisibility(View.INVISIBLE);
							mExpandableList = (ActionSlideExpandableListView) mxm_summary.findViewById(R.id.listViewExpandable);
							
							// The adapter also serves as the list's collapse and expand listener
							// below, and it receives the fade view and the list itself.
							adapter = new MxmSummaryAdapter(getParentActivity(), list, mTournamentName, mLocalTeam, mVisitorTeam, getAnalyticsTracker(), mExpandableList, mTournamentId, mMatchId, mxm_summary.findViewById(R.id.vMxmSummaryFade), isFinished, mJornada);
							
							mExpandableList.setAdapter(adapter);
							mExpandableList.setCollapseExpandListener(adapter);
							ViewTreeObserver vto = mExpandableList.getViewTreeObserver();
							
							// The list's height is known only after layout, so sizing waits for
							// the first global layout pass.
							vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
								@SuppressLint("NewApi")
								@SuppressWarnings("deprecation")
								@Override
								public void onGlobalLayout() {
										// The listener removes itself so sizing runs once: the
										// older removal method is used up to Jelly Bean, the newer
										// name after it.
										if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN) {
											mExpandableList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
									    } else {
									       mExpandableList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
									    }
										
										// Leaves room for three section titles; for example, a 900
										// px list with 100 px titles gives each item at least 600
										// px.
										int height = mExpandableList.getHeight() - getResources().getDimensionPixelSize(R.dimen.expandable_title_height)*3;
										adapter.setMinItemHeight(height);
										adapter.notifyDataSetChanged();
										// Expansion comes after the height is set and the adapter
										// refreshed, so the first item opens at its full size.
										adapter.expandFirstItem();
								}
							});	
						}
					});
					
				}
				
			}
		});
		
		return mxm_summary;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The adapter exists only after a non-null result has reached the UI thread, hence the
		// null check.
		if(adapter != null) adapter.stopRefreshTimer();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Uses the summary banner key, and the side menu is disabled on this nested screen.
		setBanner((String)AppData.getAPAccount().getExtension("ad_banner_mxm_resumen"));
		((HomeScreenActivity)getParentActivity()).enableSideMenu(false);
	}
	
	
}
