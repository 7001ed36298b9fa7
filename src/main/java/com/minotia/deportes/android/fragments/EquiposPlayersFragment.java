/*
 * Shows the players of one team. onCreateView reads tournament and team from the arguments, sets
 * them as link args on EquiposParser and requests "team_detail". The first DataPlayerEntity of the
 * result feeds EquiposPlayersAdapter. A tap pushes EquiposPlayerDetailsFragment with the player id
 * and the whole list as JSON. This fragment stays hidden underneath, so onHiddenChanged replays
 * pause and resume, and onResume resets the banner and turns the side menu off.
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
import com.minotia.deportes.android.adapters.EquiposPlayersAdapter;
import com.minotia.deportes.android.entity.DataPlayerElement;
import com.minotia.deportes.android.entity.DataPlayerEntity;
import com.minotia.deportes.android.parsers.EquiposParser;
import com.minotia.deportes.android.parsers.Parser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquiposPlayersFragment extends DeportesFragment {

	private ListView				mPlayersItemList;
	private EquiposPlayersAdapter	equiposPlayersAdapter;
	private FrameLayout				emptyBar;
	/**
	 * These three start as "" and are reset to "" when a key is missing, so the link args and the
	 * analytics label never get null from them.
	 */
	private String					tournamentId	= "";
	private String					tournamentName	= "";
	private String					teamName		= "";
	/**
	 * Has no default: without arguments it stays null and is put into the link args as null.
	 */
	private String					teamId;

	public static EquiposPlayersFragment newInstance(final Bundle bundle) {

		EquiposPlayersFragment f = new EquiposPlayersFragment();
		// Arguments go through setArguments so they are kept when the framework recreates the
		// fragment with its no-arg constructor.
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

		mPlayersItemList = (ListView) leagueFragment.findViewById(R.id.lvMxm);
		emptyBar.setVisibility(View.VISIBLE);

		Bundle arguments = getArguments();
		if (arguments != null) {
			tournamentId = arguments.getString("tournament_id");
			if (tournamentId == null)
				tournamentId = "";

			tournamentName = arguments.getString("tournament_name");
			if (tournamentName == null)
				tournamentName = "";

			teamName = arguments.getString("team_name");
			if (teamName == null)
				teamName = "";

			// team_id is an int in the bundle but the link args are strings; e.g. 42 becomes "42",
			// and a missing key gives "0".
			teamId = String.valueOf(arguments.getInt("team_id", 0));

		}
		// Tracked after the arguments are read, so the label is the team name, or "" when it is
		// absent.
		getAnalyticsTracker().track("equipos", teamName, "");

		EquiposParser.getInstance().getMxmSectionLink((String) AppData.getAPAccount().getExtension("mxm_json_url"));
		Map<String, String> args = new HashMap<String, String>();
		args.put("idTournament", tournamentId);
		args.put("IdTeam", teamId);
		// The args are set before getEntity is called, so the "team_detail" request follows them;
		// the keys are spelled idTournament and IdTeam.
		EquiposParser.getInstance().setLinkArgs(args);
		EquiposParser.getInstance().getEntity("team_detail", new Parser.OnDataEntityLoadedListener() {

			@Override
			public void OnDataLoadedEntity(final List<?> values) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						emptyBar.setVisibility(View.INVISIBLE);
						// A null or empty result only hides the spinner and leaves the list
						// unbound.
						if (values == null || values.isEmpty()) {
							return;
						}

						// With no activity attached, the else branch hides the list container and
						// shows the equipos_players_empty message instead.
						if (getSherlockActivity() != null) {
							mPlayersItemList.setOnItemClickListener(leagueItemListener);
							// Only the first entity is read; its getdataPlayers list becomes the
							// adapter content.
							equiposPlayersAdapter = new EquiposPlayersAdapter(getSherlockActivity(), ((DataPlayerEntity) values.get(0)).getdataPlayers());
							mPlayersItemList.setAdapter(equiposPlayersAdapter);
						}
						else {
							((TextView) leagueFragment.findViewById(R.id.tvEmptyTitle)).setText(R.string.equipos_players_empty);
							((View) leagueFragment.findViewById(R.id.rlListContainer)).setVisibility(View.GONE);
							((View) leagueFragment.findViewById(R.id.emptyContainer)).setVisibility(View.VISIBLE);
						}
					}
				});
			}

		});

		((TextView) leagueFragment.findViewById(R.id.tvLeagueTitle)).setText(R.string.equipos_players_title);

		// The title now reads equipos_players_title, replacing the mxm_league text set earlier;
		// the list fills later, when the callback runs.
		return leagueFragment;
	}

	private final AdapterView.OnItemClickListener	leagueItemListener	= new AdapterView.OnItemClickListener() {

																@Override
																public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

																	EquiposPlayersAdapter leagueTeamAdapter = ((EquiposPlayersAdapter) parent.getAdapter());
																	// The item comes from the clicked adapter, so the
																	// position matches the rows on screen.
																	DataPlayerElement player = (DataPlayerElement) leagueTeamAdapter.getItem(position);

																	Bundle bundle = new Bundle();
																	bundle.putInt("player_id", player.getPlayerId());
																	// The whole player list is serialized with Gson, so
																	// the details screen gets every player, not only the
																	// tapped one.
																	bundle.putString("players", new Gson().toJson(leagueTeamAdapter.getListItems()));
																	bundle.putString("team_name", teamName);
																	bundle.putString("banner", getBanner());
																	FragmentManager fragmentManager = getFragmentManager();
																	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
																	fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left,
																			R.anim.out_to_right);

																	Fragment instantiate = EquiposPlayerDetailsFragment.newInstance(bundle);
																	// Popping this back-stack entry removes the details
																	// screen and shows this fragment again, which
																	// triggers onHiddenChanged(false).
																	fragmentTransaction.add(R.id.fragmentRoot, instantiate, "equipos_details").hide(EquiposPlayersFragment.this);
																	fragmentTransaction.addToBackStack("equipos_details");
																	fragmentTransaction.commit();
																}
															};

	@Override
	public void onHiddenChanged(final boolean hidden) {

		// A hidden fragment is not paused or resumed by the framework, so hide and show are
		// forwarded to onPause and onResume.
		if (hidden)
			this.onPause();
		else
			this.onResume();
	}

	@Override
	public void onResume() {

		super.onResume();
		// The banner is reset on every resume, including after back navigation; the side menu is
		// turned off on this nested screen.
		setBanner(Deportes.equipos_banner);
		((HomeScreenActivity) getParentActivity()).enableSideMenu(false);
	}
}
