/*
 * Binds a match detail to a screen made of an actions list and the shared match header. Both parts
 * are found in one view group at construction. Each populate call gives the list a fresh adapter
 * over the actions in descending order, then passes the same detail to the header holder.
 */
package com.minotia.deportes.android.futbol.minxmin.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.futbol.minxmin.adapter.AccionesListAdapter;
import com.minotia.deportes.android.futbol.minxmin.dto.DetallePartidoDto;

public class AccionesPartidoViewHolder {
	
	private ListView listViewAcciones;
	private AccionesListAdapter accionesListAdapter;
	private DetallePartidoHeadViewHolder detallePartidoHeadViewHolder;
	
	public AccionesPartidoViewHolder(ListView listViewAcciones,
			DetallePartidoHeadViewHolder detallePartidoHeadViewHolder) {
		this.listViewAcciones = listViewAcciones;
		this.detallePartidoHeadViewHolder = detallePartidoHeadViewHolder;
	}

	/**
	 * The list is looked up by id and the header holder is built from the same group, so the
	 * layout must contain listViewAcciones as well as the views the header holder looks up.
	 */
	public AccionesPartidoViewHolder(ViewGroup viewGroup) {
		this((ListView)viewGroup.findViewById(R.id.listViewAcciones),
				new DetallePartidoHeadViewHolder(viewGroup));
	}

	public ListView getListViewAcciones() {
		return listViewAcciones;
	}

	/**
	 * Null until populate has run at least once.
	 */
	public AccionesListAdapter getAccionesListAdapter() {
		return accionesListAdapter;
	}

	public DetallePartidoHeadViewHolder getDetallePartidoHeadViewHolder() {
		return detallePartidoHeadViewHolder;
	}
	
	public void populate(DetallePartidoDto detallePartido, Context context) {
		
		// A new adapter replaces the previous one on every call instead of updating it;
		// detallePartido must not be null.
		accionesListAdapter = new AccionesListAdapter(context,
				detallePartido.getAccionesInDescOrder());	
		listViewAcciones.setAdapter(accionesListAdapter);
		
		detallePartidoHeadViewHolder.populate(detallePartido, context);
	}
	
}
