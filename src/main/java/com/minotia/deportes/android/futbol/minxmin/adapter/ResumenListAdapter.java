/*
 * Lists the goal scorers of a match from JugadorGolesDto entries, one row per entry, showing the
 * minute and the player's name. Rows come from one inflated layout whose two labels are cached in
 * a view holder kept in the view's tag and reused by later calls to getView.
 */
package com.minotia.deportes.android.futbol.minxmin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.futbol.minxmin.dto.JugadorGolesDto;
import com.minotia.deportes.android.futbol.minxmin.viewholder.ResumenListItemViewHolder;

import java.util.List;

public class ResumenListAdapter extends BaseAdapter {
	
	/**
	 * Held by reference; its size is the row count, so changes to it must be followed by telling
	 * the adapter.
	 */
	private List<JugadorGolesDto> golesJugador;
	private LayoutInflater layoutInflater;
	private Context context;

	public ResumenListAdapter(Context ctx, List<JugadorGolesDto> golesJugador) {
		this.context = ctx;
		this.golesJugador = golesJugador;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return golesJugador.size();
	}

	public Object getItem(int position) {
		return golesJugador.get(position);
	}

	/**
	 * The position is returned as the id, so ids shift whenever entries are added or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		JugadorGolesDto jugadorGoles = golesJugador.get(position);
		ResumenListItemViewHolder resumenListItemViewHolder;
		
		// Only a null view is inflated; any non-null convertView is taken to carry a
		// ResumenListItemViewHolder tag, as those inflated here always do.
		if (convertView == null) {
			//Si no existe, se crea un nuevo item y un objeto viewHolderItem
			convertView = layoutInflater.inflate(R.layout.futbol_minxmin_resumen_list_item, null);
			resumenListItemViewHolder = new ResumenListItemViewHolder(
						(TextView) convertView.findViewById(R.id.lblMinuto),
						(TextView) convertView.findViewById(R.id.lblNombre)
					);
			
			convertView.setTag(resumenListItemViewHolder);
		
		} else {
			//Se obtiene el view holder del view existente
			resumenListItemViewHolder = (ResumenListItemViewHolder) convertView.getTag();
		}

		// A non-empty minute gets min_sign appended, e.g. "45" becomes "45" followed by the sign;
		// an empty one clears the label explicitly so a recycled row does not keep the previous
		// scorer's minute.
		if (!"".equals(jugadorGoles.getMinuto())) {
			resumenListItemViewHolder.getLblMinuto().setText(
					new StringBuilder(String.valueOf(jugadorGoles.getMinuto()))
					.append(context.getText(R.string.min_sign))
					.toString()
			);
		} else {
			resumenListItemViewHolder.getLblMinuto().setText("");
		}
		// The name is set on every bind, overwriting the previous row's text.
		resumenListItemViewHolder.getLblNombre().setText(jugadorGoles.getNombre());
		
		return convertView;
	}

}
