/*
 * Binds a lineup, a list of JugadorAlineacionDto, to a list view with one row per player showing
 * number, position and abbreviated name. Each row is inflated once, its three labels are cached in
 * a view holder kept in the view's tag, and the row is reused on later calls to getView.
 */
package com.minotia.deportes.android.futbol.minxmin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.futbol.minxmin.dto.JugadorAlineacionDto;
import com.minotia.deportes.android.futbol.minxmin.viewholder.AlineacionListItemViewHolder;

import java.util.List;

public class AlineacionListAdapter extends BaseAdapter {
	
	/**
	 * Kept by reference; getCount and getView read it directly, so its size must not change
	 * without the adapter being told.
	 */
	private List<JugadorAlineacionDto> alineacion;
	private LayoutInflater layoutInflater;
	private Context context;

	public AlineacionListAdapter(Context ctx, List<JugadorAlineacionDto> alineacion) {
		this.alineacion = alineacion;
		this.context = ctx;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return alineacion.size();
	}

	public Object getItem(int position) {
		return alineacion.get(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable across changes to the list.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		JugadorAlineacionDto jugadorAlineacion = alineacion.get(position);
		AlineacionListItemViewHolder alineacionListItemViewHolder;
		
		// Only a null view triggers inflation here; any non-null convertView is taken to carry an
		// AlineacionListItemViewHolder tag, as the views inflated below always do.
		if (convertView == null) {
			//Si no existe, se crea un nuevo item y un objeto viewHolderItem
			convertView = layoutInflater.inflate(R.layout.futbol_minxmin_alineacion_list_item, null);
			alineacionListItemViewHolder = new AlineacionListItemViewHolder(
						(TextView) convertView.findViewById(R.id.lblNumero),
						(TextView) convertView.findViewById(R.id.lblPosicion),
						(TextView) convertView.findViewById(R.id.lblNombre)
					);
			
			convertView.setTag(alineacionListItemViewHolder);
		
		} else {
			//Se obtiene el view holder del view existente
			alineacionListItemViewHolder = (AlineacionListItemViewHolder) convertView.getTag();
		}

		// All three labels are set on every bind, which overwrites whatever a recycled row showed
		// for its earlier player.
		alineacionListItemViewHolder.getLblNumero().setText(jugadorAlineacion.getNumero());
		alineacionListItemViewHolder.getLblPosicion().setText(jugadorAlineacion.getPosicion());
		alineacionListItemViewHolder.getLblNombre().setText(jugadorAlineacion.getNombreAbreviado());
		
		return convertView;
	}

}
