/*
 * Shows the list of leagues for the statistics section and opens a league's statistics menu when
 * one is tapped. While loading, a spinner fills the list's empty view. StatisticsParser is pointed
 * at its source URL first and then asked for the "teams_tournaments_ids" entity. The result is
 * shared with ActiveTournamentsHolder and also fed to the list adapter. A tap serializes the
 * chosen LeagueEntity into a Bundle, adds StatisticsListFragment on top, hides this fragment and
 * records a back-stack entry, so Back reveals this list again.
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
import com.google.gson.Gson;
import com.minotia.deportes.android.Deportes;
import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.HomeScreenActivity;
import com.minotia.deportes.android.adapters.MxmLeagueAdapter;
import com.minotia.deportes.android.entity.LeagueEntity;
import com.minotia.deportes.android.parsers.StatisticsParser;
import com.minotia.deportes.android.singletons.ActiveTournamentsHolder;

import java.util.List;
import java.util.Map;

public class StatisticsLeagueFragment extends DeportesFragment {

	private ListView mLeagueItemList;
	private FrameLayout emptyBar;
	private MxmLeagueAdapter mMxmLeagueAdapter;
	private List<?> mContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Runs each time the view is inflated, so returning to a rebuilt view counts again.
		getAnalyticsTracker().track("estadisticas-home", "","");
		
		View leagueFragment = inflater.inflate(R.layout.mxm_league_fragment,
				container, false);
		// The empty view's own children are swapped for a spinner, so it shows a loading state
		// rather than an "empty" message.
		emptyBar = (FrameLayout) leagueFragment
				.findViewById(android.R.id.empty);
		emptyBar.removeAllViews();
		ProgressBar p = new ProgressBar(getActivity(), null,
				android.R.attr.progressBarStyle);
		emptyBar.addView(p);
		((TextView) leagueFragment.findViewById(R.id.tvLeagueTitle))
				.setHeight(getResources().getDimensionPixelOffset(
						R.dimen.mxm_title_item_height));
		((TextView) leagueFragment.findViewById(R.id.tvLeagueTitle))
				.setText(R.string.mxm_league);
		mLeagueItemList = (ListView) leagueFragment.findViewById(R.id.lvMxm);
		// Stays visible until the parser callback runs; until then the list has no adapter.
		emptyBar.setVisibility(View.VISIBLE);

		StatisticsParser statisticsParser = new StatisticsParser();
		// Load Urls from MXM json file.
		statisticsParser
				.getMxmSectionLink((String) AppData.getAPAccount().getExtension("mxm_json_url"));
		// Retrieves LeagueList
		statisticsParser.getEntity("teams_tournaments_ids", "",
				new StatisticsParser.OnDataEntityLoadedListener() {

					@Override
					public void OnDataLoadedEntity(
							final Map<String, List<?>> values) {
						// The listener may call back off the UI thread, so view work is posted to
						// it. A fragment detached by then skips it.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Hidden even when nothing arrived, so a null or empty map leaves
								// a blank list with no spinner.
								emptyBar.setVisibility(View.INVISIBLE);
								if(values != null && !values.isEmpty()){
									// 1.Set current tournaments for Dialog List
									// 2.Load League List
									ActiveTournamentsHolder.getInstance()
											.setActiveTournaments((List) values.get("teams_tournaments_ids"));
									// The same list object goes to the holder and the adapter, so
									// a row position here matches an index in mContent.
									loadLeagueList(values.get("teams_tournaments_ids"));
								}
							}
						});
					}
				});
		return leagueFragment;
	}

	/**
	 * Returns without touching views when no activity hosts the fragment, since the adapter needs
	 * one as its context.
	 */
	private void loadLeagueList(List<?> values) {
		if (getSherlockActivity() == null) {
			return;
		}
		// Kept so the click listener can turn a row position back into its entity.
		mContent = values;
		mLeagueItemList.setOnItemClickListener(leagueItemListener);
		mMxmLeagueAdapter = new MxmLeagueAdapter(getSherlockActivity(), values);
		mLeagueItemList.setAdapter(mMxmLeagueAdapter);
	}

	private final AdapterView.OnItemClickListener leagueItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent,
				final View view, final int position, final long id) {

			// Assumes every element is a LeagueEntity and that rows map one-to-one to mContent.
			LeagueEntity league = (LeagueEntity) mContent.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("tournament_id", league.getTournamentId());
			bundle.putString("tournament_name", league.getTournamentName());
			bundle.putString("banner", getBanner());
			// The entity travels as JSON because a Bundle holds strings, not arbitrary objects;
			// StatisticsListFragment rebuilds it with Gson.
			bundle.putString("league", new Gson().toJson(league));

			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.in_from_right,
					R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
			Fragment fragment = StatisticsListFragment
					.newInstance(bundle);
			// Uses add plus hide rather than replace, so this fragment keeps its loaded list while
			// covered; popping the entry shows it again.
			fragmentTransaction
					.add(R.id.fragmentRoot, fragment, "statistics_list")
					.hide(StatisticsLeagueFragment.this);
			fragmentTransaction.addToBackStack("statistics_list");
			fragmentTransaction.commit();
		}
	};

	
	 /**
	  * Hide and show do not run pause and resume by themselves, so they are forwarded here; being
	  * shown again resets the banner and re-enables the side menu.
	  */
	 @Override 
	  public void onHiddenChanged(boolean hidden) { 
	  if (hidden) { 
		  onPause();
	  } else {
		  onResume();
	  }
	  }
	 
	  @Override public void onResume() {
	  super.onResume(); 
	  setBanner(Deportes.statistics_banner);
	  ((HomeScreenActivity) getParentActivity()).enableSideMenu(true); }

	
}
