/*
 * Drives the player-selection screen: it finds the team label and player list in the activity's
 * layout and attaches the caller's item-click listener once. Each populate call then shows the
 * team name and sets a new adapter over the given players.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.app.Activity;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.adapter.GamePlayerListAdapter;
import com.minotia.deportes.android.interaccion.dto.GameplayerAnswerDto;

import java.util.List;

public class GamePlayerSelectPlayerViewHolder {

	private TextView lblTeamName;
	private ListView listViewPlayers;

	private Context context;

	public GamePlayerSelectPlayerViewHolder(Activity activity,
			AdapterView.OnItemClickListener selectPlayerOnItemClickListener) {
		super();
		this.lblTeamName = (TextView) activity.findViewById(R.id.lblTeamName);
		this.listViewPlayers = (ListView) activity.findViewById(R.id.listViewPlayers);
		this.listViewPlayers.setOnItemClickListener(selectPlayerOnItemClickListener);

		context = activity;
	}

	public void populate(String teamName, List<GameplayerAnswerDto> playerList) {
		lblTeamName.setText(teamName);

		// A fresh adapter per call replaces the previous list contents, while the click listener
		// set in the constructor stays attached.
		listViewPlayers.setAdapter(new GamePlayerListAdapter(context, playerList));
	}
}
