package com.minotia.deportes.android.interaccion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.dto.GameplayerAnswerDto;
import com.minotia.deportes.android.interaccion.viewholder.GamePlayerListItemViewHolder;

import java.util.List;

/**
 * Adaptador de la lista de jugadores de un equipo para votar en el juego del jugador del partido
 * (foto, nombre, posicion y numero). Los campos son protegidos para que la lista de los tres
 * primeros los reutilice con su propio layout.
 */
public class GamePlayerListAdapter extends BaseAdapter {

	protected Context context;
	protected List<GameplayerAnswerDto> players;
	protected LayoutInflater layoutInflater;

	public GamePlayerListAdapter(Context context, List<GameplayerAnswerDto> players) {
		super();

		this.context = context;
		// Se guarda la lista del llamador, sin copiarla.
		this.players = players;
		layoutInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// players must not be null; it is the caller's list, so changes to it show after
		// notifyDataSetChanged.
		return players.size();
	}

	@Override
	public Object getItem(int position) {
		return players.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameplayerAnswerDto player = players.get(position);
		View v = convertView;
		GamePlayerListItemViewHolder gamePlayerListItemViewHolder;

		if (v == null) {

			// Inflate view
			v = layoutInflater.inflate(R.layout.interaction_gameplayer_player_list_item, null);

			// Create view holder
			gamePlayerListItemViewHolder = new GamePlayerListItemViewHolder(v);
			// The holder travels in the tag so recycled rows skip looking up their child views
			// again.
			v.setTag(gamePlayerListItemViewHolder);

		} else {
			// Assumes every convertView was inflated by this adapter; a recycled row is
			// repopulated entirely, so populate must set every field.
			gamePlayerListItemViewHolder = (GamePlayerListItemViewHolder) v.getTag();
		}

		// Populate view
		gamePlayerListItemViewHolder.populate(player);

		return v;
	}

}
