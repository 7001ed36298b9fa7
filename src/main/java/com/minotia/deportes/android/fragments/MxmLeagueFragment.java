/*
 * Shows the list of active MXM tournaments and opens a tournament's scores when one is tapped.
 * onCreateView first tries the tournament list cached in ActiveTournamentsHolder. Only when that
 * is null does it configure the shared MxmParser singleton (category id, then section link, then
 * entity request) and fill the cache from the result. Both paths end in loadLeagueList, which
 * keeps the list in mContent so the click listener can map a tapped position back to a
 * LeagueEntity. Tapping hides this fragment under a new scores fragment, and onHiddenChanged
 * replays pause and resume when this fragment is hidden or shown again.
 */
package com.minotia.deportes.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletro.util.AppData;
import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.HomeScreenActivity;
import com.minotia.deportes.android.adapters.MxmLeagueAdapter;
import com.minotia.deportes.android.consts.AnalyticsEvents;
import com.minotia.deportes.android.entity.LeagueEntity;
import com.minotia.deportes.android.parsers.MxmParser;
import com.minotia.deportes.android.parsers.Parser;
import com.minotia.deportes.android.singletons.ActiveTournamentsHolder;

import java.util.List;

public class MxmLeagueFragment extends DeportesFragment {
	private ListView mLeagueItemList;
	private MxmLeagueAdapter mMxmLeagueAdapter;
	/**
	 * This is the same list the adapter was built from, so a row position indexes the tapped
	 * LeagueEntity here.
	 */
	private List<?> mContent;
	/**
	 * Container for the spinner shown until the tournament list is available; it is made invisible
	 * once data arrive, whether from the cache or from a request.
	 */
	private FrameLayout emptyBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		getAnalyticsTracker().track("mxm-home", "", "");
		
		Bundle b = getArguments();
		if(b != null) {
			// The menu event is logged only when the caller set this flag; missing arguments skip
			// it.
			if(b.getBoolean("started_from_menu")) {
				AnalyticsEvents.Flurry.logEvent("Side Menu: MXM Menu Item Was Clicked");
			}
		}
		
		View league_fragment = inflater.inflate(R.layout.mxm_league_fragment, container, false);
		emptyBar = (FrameLayout)league_fragment.findViewById(android.R.id.empty);
		// Clears whatever the layout put in the empty container, so it holds only the progress
		// spinner added below.
		emptyBar.removeAllViews();
		
		ProgressBar progress = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyle);
		emptyBar.addView(progress);
		
		((TextView)league_fragment.findViewById(R.id.tvLeagueTitle)).setHeight(getResources().getDimensionPixelOffset(R.dimen.mxm_title_item_height));
		((TextView)league_fragment.findViewById(R.id.tvLeagueTitle)).setText(R.string.mxm_league);
		mLeagueItemList = (ListView)league_fragment.findViewById(R.id.lvMxm);
		
		emptyBar.setVisibility(View.VISIBLE);
		
		final List<?> tournamentList = ActiveTournamentsHolder.getInstance().getActiveTournaments();
		// A non-null cache means an earlier load stored its result, so no request is made and the
		// spinner is hidden at once.
		if (tournamentList != null) {
			emptyBar.setVisibility(View.INVISIBLE);
			loadLeagueList(tournamentList);
		} else {
			// The parser is a shared singleton, so the category id and the section link must be
			// set before getEntity reads them.
			MxmParser.getInstance().setCategoryId(getArguments().getString("category_id"));
			MxmParser.getInstance().getMxmSectionLink((String)AppData.getAPAccount().getExtension("mxm_json_url"));
			MxmParser.getInstance().getEntity("mxm_tournaments_ids", new Parser.OnDataEntityLoadedListener() {
				
				@Override
				public void OnDataLoadedEntity(final List<?> values) {
					// The listener may run off the main thread, so view updates are posted to the
					// UI thread; a fragment already detached skips them.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							emptyBar.setVisibility(View.INVISIBLE);
							// On a null result the spinner is still hidden, but no list is shown
							// and the cache is not filled, so the next creation requests again.
							if(values != null) {
								ActiveTournamentsHolder.getInstance().setActiveTournaments(values);
								loadLeagueList(values);
							}
						}	
					});
				}
			});
		}

		
		return league_fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The league list is the top-level MXM screen, so it enables the side menu that the scores
		// and results screens disable.
		setBanner((String)AppData.getAPAccount().getExtension("ad_banner_mxm_ligas"));
		((HomeScreenActivity)getParentActivity()).enableSideMenu(true);
	}
	
	private void loadLeagueList(final List<?> values) {
		// Without an attached activity the adapter cannot be built, so a result that arrives late
		// is dropped.
		if(getSherlockActivity() != null) {
			mContent = values;
			mLeagueItemList.setOnItemClickListener(leagueItemListener);
			mMxmLeagueAdapter = new MxmLeagueAdapter(getSherlockActivity(), values);
			mLeagueItemList.setAdapter(mMxmLeagueAdapter);
		}
	}
	
	private final AdapterView.OnItemClickListener leagueItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LeagueEntity league = (LeagueEntity)mContent.get(position);
			
			Bundle b = new Bundle();
			b.putString("tournament_id", league.getTournamentId());
			b.putString("tournament_name", league.getTournamentName());
			b.putString("banner", getBanner());
			
			
			FragmentManager fm = getFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			
			transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
			Fragment newScores = MxmScoresFragment.newInstane(b);
			// Adding and hiding instead of replacing keeps this fragment's views alive; the back
			// stack entry lets Back pop the scores fragment and show this list again.
			transaction.add(R.id.fragmentRoot, newScores, "scores").hide(MxmLeagueFragment.this);
			transaction.addToBackStack("scores");
			transaction.commit();
		}
	};

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Hide and show do not run lifecycle callbacks, so this forwards them, letting onResume
		// restore the banner and the side menu after returning from scores.
		if(hidden) {
			onPause();
		} else {
			onResume();
		}
	}

}
