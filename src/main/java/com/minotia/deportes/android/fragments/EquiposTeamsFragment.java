/*
 * Shows the teams of one tournament. onCreateView reads the tournament id and name from the
 * arguments, sets idTournament on EquiposParser and requests "teams_tournament". The first
 * TablaGeneralStatistics of the result supplies the rows for EquiposTeamsAdapter. A tap pushes
 * EquiposPlayersFragment with tournament and team data, while this fragment stays hidden
 * underneath. onHiddenChanged replays pause and resume, and onResume resets the banner and turns
 * the side menu off.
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
import com.minotia.deportes.android.Deportes;
import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.activities.HomeScreenActivity;
import com.minotia.deportes.android.adapters.EquiposTeamsAdapter;
import com.minotia.deportes.android.entity.statistics.DataEstadisticaGeneral;
import com.minotia.deportes.android.entity.statistics.TablaGeneralStatistics;
import com.minotia.deportes.android.parsers.EquiposParser;
import com.minotia.deportes.android.parsers.Parser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquiposTeamsFragment extends DeportesFragment {

	private ListView				mLeagueItemList;
	private EquiposTeamsAdapter		equiposTeamsAdapter;
	private FrameLayout				emptyBar;
	/**
	 * These start as "" and are reset to "" when a key is missing, so toUpperCase and the child
	 * bundle never see null.
	 */
	private String					tournamentId	= "";
	private String					tournamentName	= "";

	public static EquiposTeamsFragment newInstance(final Bundle bundle) {

		EquiposTeamsFragment f = new EquiposTeamsFragment();
		// Arguments go through setArguments so they are kept when the framework recreates the
		// fragment.
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		final View leagueFragment = inflater.inflate(R.layout.equipos_list_layout, container, false);

		emptyBar = (FrameLayout) leagueFragment.findViewById(android.R.id.empty);
		emptyBar.removeAllViews();
		ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyle);
		emptyBar.addView(progressBar);

		((TextView) leagueFragment.findViewById(R.id.tvLeagueTitle)).setHeight(getResources().getDimensionPixelOffset(R.dimen.mxm_title_item_height));
		((TextView) leagueFragment.findViewById(R.id.tvLeagueTitle)).setText(R.string.mxm_league);

		mLeagueItemList = (ListView) leagueFragment.findViewById(R.id.lvMxm);
		emptyBar.setVisibility(View.VISIBLE);

		Bundle arguments = getArguments();
		if (arguments != null) {
			tournamentId = arguments.getString("tournament_id");
			if (tournamentId == null)
				tournamentId = "";

			tournamentName = arguments.getString("tournament_name");
			if (tournamentName == null)
				tournamentName = "";
		}

		// Called before setLinkArgs and getEntity, in the same order as in the players screen.
		EquiposParser.getInstance().getMxmSectionLink((String) AppData.getAPAccount().getExtension("mxm_json_url"));
		Map<String, String> args = new HashMap<String, String>();
		args.put("idTournament", tournamentId);
		// Only idTournament is set here; the players screen adds IdTeam for its own request.
		EquiposParser.getInstance().setLinkArgs(args);
		EquiposParser.getInstance().getEntity("teams_tournament", new Parser.OnDataEntityLoadedListener() {

			@Override
			public void OnDataLoadedEntity(final List<?> values) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						emptyBar.setVisibility(View.INVISIBLE);
						// A null or empty result swaps the list container for the empty container
						// instead of leaving a blank list.
						if (values == null || values.isEmpty()) {
							((View) leagueFragment.findViewById(R.id.rlListContainer)).setVisibility(View.GONE);
							((View) leagueFragment.findViewById(R.id.emptyContainer)).setVisibility(View.VISIBLE);
							return;
						}

						// With no activity attached, nothing is bound and the list stays empty.
						if (getSherlockActivity() != null) {
							mLeagueItemList.setOnItemClickListener(leagueItemListener);
							// Only the first element is used; its getDataEstadistica list gives
							// one DataEstadisticaGeneral per team row.
							equiposTeamsAdapter = new EquiposTeamsAdapter(getSherlockActivity(), ((TablaGeneralStatistics) values.get(0)).getDataEstadistica());
							mLeagueItemList.setAdapter(equiposTeamsAdapter);
						}
					}
				});

			}

		});

		TextView title = ((TextView) leagueFragment.findViewById(R.id.tvLeagueTitle));
		// Runs at once, before any data arrives; e.g. "liga mx" is shown as "LIGA MX", and a
		// missing name gives an empty title.
		title.setText(tournamentName.toUpperCase());

		return leagueFragment;
	}

	private final AdapterView.OnItemClickListener	leagueItemListener	= new AdapterView.OnItemClickListener() {

																@Override
																public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

																	EquiposTeamsAdapter leagueTeamAdapter = ((EquiposTeamsAdapter) parent.getAdapter());
																	DataEstadisticaGeneral team = (DataEstadisticaGeneral) leagueTeamAdapter.getItem(position);

																	Bundle bundle = new Bundle();
																	bundle.putString("tournament_id", tournamentId);
																	bundle.putString("tournament_name", tournamentName);
																	// The team id goes in as an int, which the players
																	// screen turns into a string for its link args.
																	bundle.putInt("team_id", team.getIdTeam());
																	bundle.putString("team_name", team.getNameTeam());
																	bundle.putString("banner", getBanner());

																	FragmentManager fragmentManager = getFragmentManager();
																	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
																	fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left,
																			R.anim.out_to_right);

																	Fragment instantiate = EquiposPlayersFragment.newInstance(bundle);
																	// The tag and back-stack name "equipos_teams" are
																	// the same ones the league screen used when pushing
																	// this fragment; popping this entry shows this
																	// fragment again.
																	fragmentTransaction.add(R.id.fragmentRoot, instantiate, "equipos_teams").hide(EquiposTeamsFragment.this);
																	fragmentTransaction.addToBackStack("equipos_teams");
																	fragmentTransaction.commit();
																}
															};

	@Override
	public void onHiddenChanged(final boolean hidden) {

		// Hide and show are forwarded to onPause and onResume because the framework does not pause
		// or resume a hidden fragment.
		if (hidden)
			this.onPause();
		else
			this.onResume();
	}

	@Override
	public void onResume() {

		super.onResume();
		// The banner is reset on every resume, including when this fragment is shown again after
		// back navigation; the side menu is turned off here.
		setBanner(Deportes.equipos_banner);
		((HomeScreenActivity) getParentActivity()).enableSideMenu(false);
	}
}
