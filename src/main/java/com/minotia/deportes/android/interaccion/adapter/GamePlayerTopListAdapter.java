/*
 * Renders each player of the inherited players list with the top-three row layout. It replaces
 * only getView and inflates through the inherited layoutInflater. Rows are recycled through the
 * GamePlayerTopListItemViewHolder kept in each view's tag.
 */
package com.minotia.deportes.android.interaccion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.dto.GameplayerAnswerDto;
import com.minotia.deportes.android.interaccion.viewholder.GamePlayerTopListItemViewHolder;

import java.util.List;

public class GamePlayerTopListAdapter extends GamePlayerListAdapter {

	public GamePlayerTopListAdapter(Context context, List<GameplayerAnswerDto> players) {
		super(context, players);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameplayerAnswerDto player = players.get(position);
		View v = convertView;
		GamePlayerTopListItemViewHolder gamePlayerTopListItemViewHolder;

		if (v == null) {

			// Inflate view
			v = layoutInflater.inflate(R.layout.interaction_gameplayer_player_top3_list_item, null);

			// Create view holder
			gamePlayerTopListItemViewHolder = new GamePlayerTopListItemViewHolder(v);
			v.setTag(gamePlayerTopListItemViewHolder);

		} else {
			gamePlayerTopListItemViewHolder = (GamePlayerTopListItemViewHolder) v.getTag();
		}

		// Populate view
		gamePlayerTopListItemViewHolder.populate(player, position);

		return v;
	}

}
