/*
 * Lists one tournament's matches in three expandable groups: live, finished and upcoming. The
 * shared MxmParser fetches all matches for the "mxm" entity. filterCurrentTournament keeps those
 * with the tournament id from the arguments, and sortGamesByTime splits and orders them into the
 * labelled groups the adapter shows. As in the summary screen, the minimum item height is set once
 * the list has been laid out. Tapping a match goes through CLickListener, which pushes a summary
 * fragment over this one; onPause stops the adapter's timer, and onHiddenChanged replays pause and
 * resume.
 */
package com.minotia.deportes.android.fragments;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.minotia.deportes.android.adapters.MxmScoresAdapter;
import com.minotia.deportes.android.content.CustomKeyValuePair;
import com.minotia.deportes.android.entity.MxmScoresEntity;
import com.minotia.deportes.android.parsers.MxmParser;
import com.minotia.deportes.android.parsers.Parser;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MxmScoresFragment extends DeportesFragment {
	
	private String mTournamentName;
	private ActionSlideExpandableListView mScoresItemList;
	private MxmScoresAdapter mxmScoresAdapter;
	private String mTournamentId;
	/**
	 * Holds the spinner until the result callback hides it.
	 */
	private FrameLayout emptyBar;
	
	public static MxmScoresFragment newInstane(Bundle args) {
		MxmScoresFragment scores_fragment = new MxmScoresFragment();
		scores_fragment.setArguments(args);
		return scores_fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.mxm_scores_activity, container, false);
		emptyBar = (FrameLayout)rootView.findViewById(android.R.id.empty);
		emptyBar.removeAllViews();
		
		ProgressBar progress = new ProgressBar(getParentActivity(), null, android.R.attr.progressBarStyle);
		emptyBar.addView(progress);
		
		Bundle b = getArguments();
		if(b != null) {
			mTournamentId = b.getString("tournament_id");
			mTournamentName = b.getString("tournament_name");
		}
		
		mScoresItemList = (ActionSlideExpandableListView)rootView.findViewById(R.id.lvMxm);
		
		
		MxmParser.getInstance().getMxmSectionLink((String)AppData.getAPAccount().getExtension("mxm_json_url"));
		MxmParser.getInstance().getEntity("mxm", new Parser.OnDataEntityLoadedListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void OnDataLoadedEntity(List<?> values) {
				// A null result becomes an empty list, so the filter and the sort still run and
				// the screen shows empty groups rather than a lasting spinner.
				if(values == null) values = new ArrayList<MxmScoresEntity>();
				//Filtrando por id de torneo para si el mismo sigue vigente, si no vigente retorna una lista vacia
				values = filterCurrentTournament((List<MxmScoresEntity>) values, mTournamentId);
				// After filtering, every element carries the requested tournament id.
				final List<MxmScoresEntity> list = (List<MxmScoresEntity>)values;
				
				// View work is posted through the parent activity so it runs on the main thread.
				getParentActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						emptyBar.setVisibility(View.INVISIBLE);
						// A new CLickListener is given to the adapter, which calls it with a
						// bundle for the tapped match.
						mxmScoresAdapter = new MxmScoresAdapter(getParentActivity(), sortGamesByTime(list, getResources()), mTournamentName, mTournamentId, mScoresItemList, rootView.findViewById(R.id.vMxmScoresFade), new CLickListener());
						mScoresItemList.setAdapter(mxmScoresAdapter);
						mScoresItemList.setCollapseExpandListener(mxmScoresAdapter);
						ViewTreeObserver vto = mScoresItemList.getViewTreeObserver();
						vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@SuppressLint("NewApi")
							@SuppressWarnings("deprecation")
							@Override
							public void onGlobalLayout() {
									// This is a one-shot listener, removed on its first call
									// through the method name that matches the platform level.
									if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN) {
										mScoresItemList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								    } else {
								       mScoresItemList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
								    }
									// The three subtracted title heights match the three groups
									// built by sortGamesByTime; for example, 1000 px minus 3 × 80
									// px leaves 760 px per item.
									int height = mScoresItemList.getHeight() - getResources().getDimensionPixelSize(R.dimen.expandable_title_height)*3;
									mxmScoresAdapter.setMinItemHeight(height);
									mxmScoresAdapter.notifyDataSetChanged();
									mxmScoresAdapter.expandFirstItem();
							}
						});	
					}
				});
			}
		});
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Uses the results banner key and keeps the side menu disabled on this nested screen.
		setBanner((String)AppData.getAPAccount().getExtension("ad_banner_mxm_resultados"));
		((HomeScreenActivity)getParentActivity()).enableSideMenu(false);
	}
	
	/**
	 * Keeps the entries whose tournament id equals currentTournamentId, in input order. A null id
	 * or an empty input yields an empty list, and the input list is left unchanged.
	 */
	public static List<MxmScoresEntity> filterCurrentTournament(List<MxmScoresEntity> allTournaments, String currentTournamentId) {
		// si currentTournamentId es igual a algun id de la lista retorna la lista de match de ese tournamentID, sino retorna la lista vacia
		List<MxmScoresEntity> list = new ArrayList<MxmScoresEntity>();
		MxmScoresEntity myTournament = null;
		int size = allTournaments.size();
		
		for(int i = 0; i < size; i++) {
			myTournament = allTournaments.get(i);
			if(!myTournament.getTournamentId().equals(currentTournamentId)) continue;
			else list.add(myTournament);
		}
		
		return list;
	}
	
	/**
	 * Returns exactly three pairs in the order live, finished, upcoming, each keyed by its
	 * localized title, even when a group is empty.
	 */
	public static List<CustomKeyValuePair<String, List<?>>> sortGamesByTime(List<MxmScoresEntity> mMatchList, Resources r) {
		List<CustomKeyValuePair<String, List<?>>> categoriesList = new ArrayList<CustomKeyValuePair<String, List<?>>>();
		
		List<MxmScoresEntity> livescores = new ArrayList<MxmScoresEntity>();
		List<MxmScoresEntity> pastscores = new ArrayList<MxmScoresEntity>();
		List<MxmScoresEntity> futurescores = new ArrayList<MxmScoresEntity>();
		
		MxmScoresEntity score = null;
		
		int size = mMatchList.size();
		
		for(int i = 0; i < size; i++) {
			score = mMatchList.get(i);
			// Status "P" in any case goes to upcoming and "F" to finished; every other status,
			// including unknown ones, counts as live.
			if(score.getStatusAbreviado().equalsIgnoreCase("P")) {
				futurescores.add(score);
			} else if(score.getStatusAbreviado().equalsIgnoreCase("F")) {
				pastscores.add(score);
			} else {
				livescores.add(score);
			}
		}
		
		sortScoresByDate(livescores, false); // Operador de comparacion verdadero sae ordena de tiempos mas viejo a mas nuevo
		sortScoresByDate(pastscores, false);
		// Upcoming matches run soonest first, while live and finished ones put the latest date
		// first.
		sortScoresByDate(futurescores, true);
		
		categoriesList.add(new CustomKeyValuePair<String, List<?>>(r.getString(R.string.mxm_scores_live), livescores));
		categoriesList.add(new CustomKeyValuePair<String, List<?>>(r.getString(R.string.mxm_scores_past), pastscores));
		categoriesList.add(new CustomKeyValuePair<String, List<?>>(r.getString(R.string.mxm_scores_future), futurescores));
		
		return categoriesList;
	}
	
	/**
	 * Sorts the list in place by date, descending unless isOrderAsc is set; for example, matches
	 * at 10:00 and 12:00 come out with 12:00 first when the flag is false.
	 */
	public static void sortScoresByDate(List<MxmScoresEntity> mMatchList, final boolean isOrderAsc) {
		Collections.sort(mMatchList, new Comparator<MxmScoresEntity>() {
			@Override
			public int compare(MxmScoresEntity lhs, MxmScoresEntity rhs) {
		
				Date lhsDate = lhs.getDate();
				Date rhsDate = rhs.getDate();
				int ret = 0;
				
				// A null date on either side makes the pair compare equal, so the order around
				// such entries depends on their input order.
				if(rhsDate == null || lhsDate == null) return 0;
				
				if(isOrderAsc) {
					ret = lhsDate.compareTo(rhsDate);
				} else {
					ret = rhsDate.compareTo(lhsDate);
				}
				
				return ret;
			}
		});
	}
	
	/**
	 * Adds MxmResultsFragment with the adapter-supplied bundle to fragmentRoot, hides this
	 * fragment and records a "summary" back stack entry, so Back returns here.
	 */
	private class CLickListener implements iClickListener {
		@Override
		public void onClick(Bundle b) {
			FragmentManager  fMana = MxmScoresFragment.this.getFragmentManager();
			FragmentTransaction fTrans = fMana.beginTransaction();
			
			fTrans.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
			Fragment newSummaryFragment = MxmResultsFragment.newInstane(b);
			fTrans.add(R.id.fragmentRoot, newSummaryFragment, "summary").hide(MxmScoresFragment.this);
			fTrans.addToBackStack("summary");
			fTrans.commit();
		}
	}
	
	/**
	 * Callback the adapter uses to report a tapped match as a bundle of fragment arguments.
	 */
	public static interface iClickListener {
		public void onClick(Bundle b);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The adapter stays null until the first result has been shown, hence the check before
		// stopping its timer.
		if(mxmScoresAdapter != null) mxmScoresAdapter.stopTimer();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Hide and show from the summary push do not run lifecycle callbacks, so this forwards
		// them to stop the timer and to restore the banner and the side menu state.
		if(hidden) {
			onPause();
		} else {
			onResume();
		}
	}
	
}
