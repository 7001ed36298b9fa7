package com.minotia.deportes.android.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.adapters.EquiposPlayersPagerAdapter;
import com.minotia.deportes.android.entity.DataPlayerElement;

import java.util.Locale;

/**
 * Ficha de los jugadores de un equipo: un paginador con la ficha de cada jugador de la plantilla,
 * que abre en el jugador elegido. Recibe en sus argumentos la plantilla completa en JSON
 * ("players"), el id del jugador elegido ("player_id"), el nombre del equipo ("team_name") y el
 * banner de la secci\u00f3n ("banner").
 */
public class EquiposPlayerDetailsFragment extends DeportesFragment {

	/**
	 * Kept from the arguments so that onResume can apply it again each time the fragment returns
	 * to the foreground.
	 */
	private String mBanner;

	public static EquiposPlayerDetailsFragment newInstance(final Bundle bundle) {
		EquiposPlayerDetailsFragment f = new EquiposPlayerDetailsFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		LinearLayout detailsView = new LinearLayout(getSherlockActivity());
		detailsView.setOrientation(LinearLayout.VERTICAL);

		TextView teamTitle = new TextView(getSherlockActivity());
		teamTitle.setGravity(Gravity.CENTER);
		// 8 dp converted to pixels and truncated. For example, a density of 1.5 gives 12 px and a
		// density of 2.0 gives 16 px.
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		teamTitle.setPadding(padding, padding, padding, padding);
		detailsView.addView(teamTitle, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		ViewPager playersPager = new ViewPager(getSherlockActivity());
		// A height of 0 with weight 1 makes the pager fill the space left below the title.
		detailsView.addView(playersPager, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

		Bundle arguments = getArguments();
		DataPlayerElement[] players = null;
		int playerId = 0;
		if (arguments != null) {
			String teamName = arguments.getString("team_name");
			// Converted to upper case with the device locale. A missing or empty name leaves the
			// title blank.
			teamTitle.setText(TextUtils.isEmpty(teamName) ? "" : teamName.toUpperCase(Locale.getDefault()));
			mBanner = arguments.getString("banner");
			// Defaults to 0 when the argument is absent.
			playerId = arguments.getInt("player_id", 0);
			String playersJson = arguments.getString("players");
			if (!TextUtils.isEmpty(playersJson)) {
				// Gson throws JsonSyntaxException on malformed JSON, so a bad "players" argument
				// fails here.
				players = new Gson().fromJson(playersJson, DataPlayerElement[].class);
			}
		}

		// Sin plantilla no hay p\u00e1ginas que mostrar (el adaptador no admite una lista vac\u00eda).
		if (players != null && players.length > 0) {
			EquiposPlayersPagerAdapter adapter = new EquiposPlayersPagerAdapter(getSherlockActivity(), players);
			playersPager.setAdapter(adapter);
			// Opens on the chosen player instead of the first page.
			playersPager.setCurrentItem(adapter.getPlayerIndexById(playerId));
		}

		return detailsView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// El banner es el mismo de la lista de jugadores que abri\u00f3 la ficha.
		setBanner(mBanner);
	}
}
