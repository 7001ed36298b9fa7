/*
 * Binds a list of relegation-table team DTOs to rows of an Android list. getView inflates the row
 * layout only when no recycled view is offered and keeps its view holder in the view tag. It then
 * fills the holder from the team at that position, passing a four-decimal number format string
 * read from resources, and picks one of two background shades by row parity. The adapter keeps the
 * caller's list reference, so the count and items follow whatever that list holds when the list
 * view asks.
 */
package com.minotia.deportes.android.futbol.estadisticas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.futbol.estadisticas.dto.EquipoTablaDescensoDto;
import com.minotia.deportes.android.futbol.estadisticas.viewholder.TablaDescensoListItemViewHolder;

import java.util.List;

public class TablaDescensoListAdapter extends BaseAdapter {

	private Context context;
	private List<EquipoTablaDescensoDto> equipos;

	private LayoutInflater layoutInflater;

	/**
	 * The inflater is created once from the context and reused by every getView call.
	 */
	public TablaDescensoListAdapter(Context context, List<EquipoTablaDescensoDto> equipos) {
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
		// The row position doubles as the id, so ids follow list order rather than team identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EquipoTablaDescensoDto equipo = this.equipos.get(position);

		View v = convertView;
		TablaDescensoListItemViewHolder tablaDescensoListItemViewHolder;

		// A null convertView means there is no recycled row; the new row is inflated without a
		// parent and its holder is stored in the tag so later recycled calls reuse it.
		if (v == null) {
			v = this.layoutInflater.inflate(R.layout.futbol_estadisticas_tabla_descenso_list_item, null);

			tablaDescensoListItemViewHolder = new TablaDescensoListItemViewHolder(v);
			v.setTag(tablaDescensoListItemViewHolder);
		} else {
			tablaDescensoListItemViewHolder = (TablaDescensoListItemViewHolder) v.getTag();
		}

		// The format string is fetched from resources on each call and handed to the holder
		// together with the team.
		tablaDescensoListItemViewHolder.populate(equipo, this.context.getString(R.string.four_decimals_number_format));

		// Even positions get dark_red_80 and odd ones dark_red_90; for example position 3 gives 3
		// % 2 = 1, the second shade. The colour is set on every call because a recycled row still
		// carries its previous background.
		int rowMod = position % 2;

		if (rowMod == 0) {
			tablaDescensoListItemViewHolder.getLyoTablaDescensoRow().
										setBackgroundColor(this.context.getResources().getColor(R.color.dark_red_80));
		} else {
			tablaDescensoListItemViewHolder.getLyoTablaDescensoRow().
										setBackgroundColor(this.context.getResources().getColor(R.color.dark_red_90));
		}
		
		return v;
	}

}
