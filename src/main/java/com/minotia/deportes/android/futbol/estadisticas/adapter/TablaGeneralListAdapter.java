/*
 * Adapts a list of general-table team DTOs to list rows. Each getView call reuses a recycled row
 * and its tagged view holder when one is offered, fills the holder from the team at that position,
 * and alternates two background shades by row parity.
 */
package com.minotia.deportes.android.futbol.estadisticas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.futbol.estadisticas.dto.EquipoTablaGeneralDto;
import com.minotia.deportes.android.futbol.estadisticas.viewholder.TablaGeneralListItemViewHolder;

import java.util.List;

public class TablaGeneralListAdapter extends BaseAdapter {

	private Context context;
	private List<EquipoTablaGeneralDto> equipos;

	private LayoutInflater layoutInflater;

	/**
	 * The list is stored as given and read directly by getCount, getItem and getView.
	 */
	public TablaGeneralListAdapter(Context context, List<EquipoTablaGeneralDto> equipos) {
		this.context = context;
		this.equipos = equipos;

		this.layoutInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.equipos.size();
	}

	@Override
	public Object getItem(int position) {
		return this.equipos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EquipoTablaGeneralDto equipoTablaGeneral = this.equipos.get(position);

		View v = convertView;
		TablaGeneralListItemViewHolder tablaGeneralListItemViewHolder;

		// Inflation and holder creation happen only for a fresh row; the holder kept in the tag is
		// what the else branch reads back.
		if (v == null) {
			v = this.layoutInflater.inflate(R.layout.futbol_estadisticas_tabla_general_list_item, null);

			tablaGeneralListItemViewHolder = new TablaGeneralListItemViewHolder(v);
			v.setTag(tablaGeneralListItemViewHolder);
		} else {
			tablaGeneralListItemViewHolder = (TablaGeneralListItemViewHolder) v.getTag();
		}

		// Unlike the relegation adapter, populate here takes only the team and no format string.
		tablaGeneralListItemViewHolder.populate(equipoTablaGeneral);

		// Shading alternates from position 0: positions 0, 2, 4 use dark_red_80 and 1, 3, 5 use
		// dark_red_90. It is reapplied on every call so recycled rows take the right shade.
		int rowMod = position % 2;

		if (rowMod == 0) {
			tablaGeneralListItemViewHolder.getLyoTablaGeneralRow().
										setBackgroundColor(this.context.getResources().getColor(R.color.dark_red_80));
		} else {
			tablaGeneralListItemViewHolder.getLyoTablaGeneralRow().
										setBackgroundColor(this.context.getResources().getColor(R.color.dark_red_90));
		}
		
		return v;
	}

}
