/*
 * Shows the menu of statistic types available for one league and opens the chosen table. The
 * league arrives as JSON under "league" in the arguments given to newInstance. onCreateView reads
 * that argument unconditionally, so it must be present. No loading happens here: the menu is built
 * synchronously from the league's Statistics fields. A tap passes the league, its name and the
 * chosen type to StatisticsTableFragment, using the same add, hide and back-stack pattern as the
 * league list. While visible, the side menu is disabled.
 */
package com.minotia.deportes.android.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minotia.deportes.android.Deportes;
import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.HomeScreenActivity;
import com.minotia.deportes.android.adapters.StatisticsListAdapter;
import com.minotia.deportes.android.entity.LeagueEntity;

import java.util.ArrayList;
import java.util.List;

public class StatisticsListFragment extends DeportesFragment {

	private ListView mStaticticsList;
	private FrameLayout emptyBar;

	/**
	 * The "" default, like a null argument, makes the title fall back to the string resource; for
	 * example "liga mx" is shown as "LIGA MX".
	 */
	private String tournamentName = "";
	private LeagueEntity league;

	public static StatisticsListFragment newInstance(Bundle bundle) {
		StatisticsListFragment fragmentList = new StatisticsListFragment();
		fragmentList.setArguments(bundle);
		return fragmentList;
	}

	/**
	 * toUpperCase() is called without a locale, which is the lint warning suppressed here.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View statisticsFragment = inflater.inflate(R.layout.mxm_league_fragment,
				container, false);
		Bundle arguments = getArguments();
		if (arguments != null) {
			tournamentName = arguments.getString("tournament_name");
			// Rebuilds the entity that StatisticsLeagueFragment serialized with Gson.
			league = new Gson().fromJson(arguments.getString("league"),LeagueEntity.class);
		}
		emptyBar = (FrameLayout) statisticsFragment
				.findViewById(android.R.id.empty);
		emptyBar.removeAllViews();
		ProgressBar p = new ProgressBar(getActivity(), null,
				android.R.attr.progressBarStyle);
		emptyBar.addView(p);
		((TextView) statisticsFragment.findViewById(R.id.tvLeagueTitle))
				.setHeight(getResources().getDimensionPixelOffset(
						R.dimen.mxm_title_item_height));
		((TextView) statisticsFragment.findViewById(R.id.tvLeagueTitle))
				.setText(TextUtils.isEmpty(tournamentName) ? getResources()
						.getString(R.string.mxm_tab_statistics)
						: tournamentName.toUpperCase());
		mStaticticsList = (ListView) statisticsFragment.findViewById(R.id.lvMxm);

		// The spinner is hidden at once because the list is built synchronously.
		emptyBar.setVisibility(View.INVISIBLE);

		// The adapter receives type keys such as "calendar" or "Tabla General", plus the
		// tournament id.
		StatisticsListAdapter adapter = new StatisticsListAdapter(getParentActivity(), getStatisticsList(league),league.getTournamentId());
		mStaticticsList.setAdapter(adapter);
		mStaticticsList.setOnItemClickListener(statisticItemListener);

		return statisticsFragment;
	}
	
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
	    ((HomeScreenActivity) getParentActivity()).enableSideMenu(false); 
	  }
	

	private final AdapterView.OnItemClickListener statisticItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				final int position, final long id) {

			StatisticsListAdapter adapter = (StatisticsListAdapter) parent
					.getAdapter();
			// Items are the type keys from getStatisticsList; an empty or null key opens nothing.
			String statisticType = adapter.getItem(position);
			if (!TextUtils.isEmpty(statisticType)) {
				Bundle bundle = new Bundle();
				bundle.putString("tournament_name", tournamentName);
				bundle.putString("tournament_id", league.getTournamentId());
				bundle.putString("statistic_type", statisticType);
				bundle.putString("banner", getBanner());
				// Serialized again so the table screen receives the full league.
				bundle.putString("league", new Gson().toJson(league));

				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.in_from_right,R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
				Fragment fragment = StatisticsTableFragment.newInstance(bundle);
				// The table is added over this fragment, and this fragment is hidden, so Back
				// returns to this menu intact.
				fragmentTransaction.add(R.id.fragmentRoot, fragment,"statistics_table").hide(StatisticsListFragment.this);
				fragmentTransaction.addToBackStack("statistics_table");
				fragmentTransaction.commit();
			}
		}

	};

	/**
	 * "calendar" is always first; every other key is added, in fixed order, only when its field is
	 * non-empty. For example, with only tablaGeneral and goleoIndividual set, the result is
	 * ["calendar", "Tabla General", "Goleo individual"]. getStatistics() must not return null.
	 */
	public List<String> getStatisticsList(LeagueEntity league){
		List<String> list = new ArrayList<String>();
		list.add("calendar");
		LeagueEntity.Statistics statistics = league.getStatistics();
		if(!TextUtils.isEmpty(statistics.getTablaGeneral())){
			list.add("Tabla General");
		}
		if(!TextUtils.isEmpty(statistics.getTablaDescenso())){
			list.add("Tabla Descenso");
		}
		if(!TextUtils.isEmpty(statistics.getGoleoPorEquipos())){
			list.add("Goleo por equipo");
		}
		if(!TextUtils.isEmpty(statistics.getGoleoIndividual())){
			list.add("Goleo individual");
		}
		if(!TextUtils.isEmpty(statistics.getArbitros())){
			list.add("Arbitros");
		}
		// Unlike the others, this entry needs two fields: both the team and the player card data
		// must be non-empty.
		if(!TextUtils.isEmpty(statistics.getTarjetasEquipo()) && !TextUtils.isEmpty(statistics.getTarjetasJugador())){
			list.add("tarjetas");
		}
		if(!TextUtils.isEmpty(statistics.getPorteros())){
			list.add("Porteros");
		}
		if(!TextUtils.isEmpty(statistics.getPenales())){
			list.add("Penales");
		}
		
		return list;
	}

}
