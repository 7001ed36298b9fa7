/*
 * Binds a list of individual scorer DTOs to ranked list rows. Each getView call reuses a recycled
 * row and its tagged view holder when one is offered, fills it from the player at that position,
 * sets a rank label from the position, and alternates two background shades by row parity.
 */
package com.minotia.deportes.android.futbol.estadisticas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.futbol.estadisticas.dto.JugadorGoleoIndividualDto;
import com.minotia.deportes.android.futbol.estadisticas.viewholder.TablaGoleoIndividualViewHolder;

import java.util.List;

public class TablaGoleoIndividualListAdapter extends BaseAdapter {

	private Context context;
	private List<JugadorGoleoIndividualDto> jugadores;

	private LayoutInflater layoutInflater;

	/**
	 * The list is kept as given; the order it already has is the order shown and ranked.
	 */
	public TablaGoleoIndividualListAdapter(Context context, List<JugadorGoleoIndividualDto> jugadores) {
		this.context = context;
		this.jugadores = jugadores;
		this.layoutInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.jugadores.size();
	}

	@Override
	public Object getItem(int position) {
		return this.jugadores.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so each id equals the rank minus one.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JugadorGoleoIndividualDto jugador = this.jugadores.get(position);

		View v = convertView;
		TablaGoleoIndividualViewHolder tablaGoleoIndividualViewHolder;

		// A fresh row is inflated without a parent and its holder is saved in the tag for later
		// recycled calls.
		if (v == null) {
			v = this.layoutInflater.inflate(R.layout.futbol_estadisticas_tabla_goleo_individual_list_item, null);

			tablaGoleoIndividualViewHolder = new TablaGoleoIndividualViewHolder(v);
			v.setTag(tablaGoleoIndividualViewHolder);
		} else {
			tablaGoleoIndividualViewHolder = (TablaGoleoIndividualViewHolder) v.getTag();
		}

		tablaGoleoIndividualViewHolder.populate(jugador);
		// The rank is written after populate and is one-based: position 0 shows "1" and position 9
		// shows "10". The adapter does no sorting, so the rank only mirrors list order.
		tablaGoleoIndividualViewHolder.getLblPos().setText(String.valueOf(position + 1));

		// Even positions use dark_red_80 and odd ones dark_red_90, so rank 1 (position 0) takes
		// the first shade.
		int rowMod = position % 2;

		if (rowMod == 0) {
			tablaGoleoIndividualViewHolder.getLyoTablaGoleoIndividualRow().
										  setBackgroundColor(this.context.getResources().getColor(R.color.dark_red_80));
		} else {
			tablaGoleoIndividualViewHolder.getLyoTablaGoleoIndividualRow().
										   setBackgroundColor(this.context.getResources().getColor(R.color.dark_red_90));
		}
		
		return v;
	}

}
