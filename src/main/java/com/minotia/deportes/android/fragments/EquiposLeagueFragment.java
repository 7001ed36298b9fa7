/*
 * Shows the tournament list for the teams section. onCreateView inflates the shared list layout,
 * puts a spinner in the empty slot and asks MxmParser for the "mxm_tournaments_ids" entity. When
 * the listener delivers values, they are stored in ActiveTournamentsHolder and bound through
 * MxmLeagueAdapter. A tap pushes EquiposTeamsFragment with the tournament's id and name, while
 * this fragment stays added but hidden underneath.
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
import com.minotia.deportes.android.adapters.MxmLeagueAdapter;
import com.minotia.deportes.android.entity.LeagueEntity;
import com.minotia.deportes.android.parsers.MxmParser;
import com.minotia.deportes.android.parsers.Parser;
import com.minotia.deportes.android.singletons.ActiveTournamentsHolder;

import java.util.List;

public class EquiposLeagueFragment extends DeportesFragment {

	private ListView				mLeagueItemList;
	/**
	 * The same list handed to the adapter, so a clicked position indexes it directly; null until
	 * loadLeagueList first binds.
	 */
	private List<?>					mContent;
	private MxmLeagueAdapter		equiposLeagueAdapter;
	private FrameLayout				emptyBar;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		getAnalyticsTracker().track("equipos", "home", "");

		final View leagueFragment = inflater.inflate(R.layout.equipos_list_layout, container, false);

		// The empty slot is cleared and refilled with a spinner, so it shows progress instead of
		// the layout's own content while loading.
		emptyBar = (FrameLayout) leagueFragment.findViewById(android.R.id.empty);
		emptyBar.removeAllViews();
		ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyle);
		emptyBar.addView(progressBar);

		((TextView) leagueFragment.findViewById(R.id.tvLeagueTitle)).setHeight(getResources().getDimensionPixelOffset(R.dimen.mxm_title_item_height));
		((TextView) leagueFragment.findViewById(R.id.tvLeagueTitle)).setText(R.string.mxm_league);

		mLeagueItemList = (ListView) leagueFragment.findViewById(R.id.lvMxm);
		emptyBar.setVisibility(View.VISIBLE);
		// Runs before getEntity with the account's "mxm_json_url" extension; the cast requires
		// that extension to hold a String.
		MxmParser.getInstance().getMxmSectionLink((String) AppData.getAPAccount().getExtension("mxm_json_url"));
		MxmParser.getInstance().getEntity("mxm_tournaments_ids", new Parser.OnDataEntityLoadedListener() {

			@Override
			public void OnDataLoadedEntity(final List<?> values) {

				// The listener may be called off the main thread, so view changes are posted to
				// the UI thread; a fragment already detached skips them.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// The spinner hides on every callback, so a null result leaves an empty
						// list with no spinner.
						emptyBar.setVisibility(View.INVISIBLE);
						if (values != null) {
							ActiveTournamentsHolder.getInstance().setActiveTournaments(values);
							loadLeagueList(values);
						}
					}
				});
			}
		});

		return leagueFragment;
	}

	private void loadLeagueList(final List<?> values) {

		// Binding needs the activity as adapter context, so without one nothing is bound and
		// mContent keeps its old value.
		if (getSherlockActivity() != null) {
			mContent = values;
			mLeagueItemList.setOnItemClickListener(this.leagueItemListener);
			equiposLeagueAdapter = new MxmLeagueAdapter(getSherlockActivity(), values);
			mLeagueItemList.setAdapter(equiposLeagueAdapter);
		}
	}

	private final AdapterView.OnItemClickListener leagueItemListener = new AdapterView.OnItemClickListener() {

															@Override
															public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

																// Items are cast to LeagueEntity; the position is a
																// valid index because mContent is the adapter's own
																// list.
																LeagueEntity league = (LeagueEntity) mContent.get(position);
																Bundle bundle = new Bundle();
																bundle.putString("tournament_id", league.getTournamentId());
																bundle.putString("tournament_name", league.getTournamentName());
																bundle.putString("banner", getBanner());

																FragmentManager fragmentManager = getFragmentManager();
																FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
																fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left,
																		R.anim.out_to_right);

																Fragment instantiate = EquiposTeamsFragment.newInstance(bundle);
																// Add plus hide keeps this fragment and its loaded
																// list alive; popping the back stack reverses the
																// transaction, removing the teams screen and showing
																// this one again.
																fragmentTransaction.add(R.id.fragmentRoot, instantiate, "equipos_teams").hide(EquiposLeagueFragment.this);
																fragmentTransaction.addToBackStack("equipos_teams");
																fragmentTransaction.commit();
															}
														};

	@Override
	public void onHiddenChanged(final boolean hidden) {

		// A hidden fragment is not paused or resumed by the framework, so hide and show are
		// forwarded by hand.
		if (hidden)
			this.onPause();
		else
			this.onResume();
	}

	@Override
	public void onResume() {

		super.onResume();
		// Of the three section screens, only this one enables the side menu; the host must be a
		// HomeScreenActivity or the cast fails.
		setBanner(Deportes.equipos_banner);
		((HomeScreenActivity) getParentActivity()).enableSideMenu(true);
	}
}
