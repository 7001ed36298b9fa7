/*
 * Feeds a list of match actions (AccionDto) to an Android list view, one row per action, each
 * showing an image loaded from a URL, a minute label and a description. The list is held by
 * reference. Row views are recycled through a view holder stored in each view's tag, and getView
 * fills the row from the action at that position.
 */
package com.minotia.deportes.android.futbol.minxmin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.futbol.minxmin.dto.AccionDto;
import com.minotia.deportes.android.futbol.minxmin.viewholder.AccionesListItemViewHolder;

import java.util.List;

public class AccionesListAdapter extends BaseAdapter {
	
	/**
	 * Held by reference, not copied, and getAcciones returns this same list, so a caller that
	 * changes it must tell the adapter before the list view reads the new size.
	 */
	private List<AccionDto> acciones;
	private LayoutInflater layoutInflater;
	private Context context;
	
	public AccionesListAdapter(Context context, List<AccionDto> acciones) {
		this.context = context;
		this.acciones = acciones;
		this.layoutInflater = LayoutInflater.from(this.context);
		Log.d(this.getClass().getName(), "acciones: " + acciones);
	}

	public int getCount() {
		return acciones.size();
	}

	public Object getItem(int position) {
		return acciones.get(position);
	}

	/**
	 * The id is just the position, so ids are not stable when the list changes order or size.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		AccionDto accion = acciones.get(position);
		AccionesListItemViewHolder accionesListItemViewHolder;

		// A recycled view without a tag is treated like no view and inflated again, so the cast in
		// the else branch only runs on views that carry a holder.
		if (convertView == null || convertView.getTag() == null) {
		
			//Si no existe, se crea un nuevo item y un objeto viewHolderItem
			convertView = layoutInflater.inflate(R.layout.futbol_minxmin_acciones_list_item, null);
			// Inflating with a null parent means the row layout's root layout_* attributes are not
			// applied; the holder caches the three child views so later binds skip findViewById.
			accionesListItemViewHolder = new AccionesListItemViewHolder(
						(WebImageView) convertView.findViewById(R.id.imgAccion), 
						(TextView) convertView.findViewById(R.id.lblMinuto), 
						(TextView) convertView.findViewById(R.id.lblAccion)
					);
			
			convertView.setTag(accionesListItemViewHolder);
		
		} else {
			//Se obtiene el view holder del view existente
			accionesListItemViewHolder = (AccionesListItemViewHolder) convertView.getTag();
		}

		// The URL is set and loadImage called on every bind, so a recycled row is pointed at this
		// action's image rather than the previous one.
		accionesListItemViewHolder.getImgAccion().setImageUrl(accion.getImage());
		accionesListItemViewHolder.getImgAccion().loadImage();
		
		// The minute label is the action's id followed by the min_sign string, e.g. id 23 gives
		// "23" followed by that sign.
		accionesListItemViewHolder.getLblMinuto().setText(accion.getId() + context.getString(R.string.min_sign));
		accionesListItemViewHolder.getLblAccion().setText(accion.getDescripcion());

		return convertView;
	}

	public List<AccionDto> getAcciones() {
		return acciones;
	}

}
