package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.minotia.deportes.android.activities.WCTeamsHomeOptionsActivity;

import java.util.List;

/**
 * Opciones de un equipo del Mundial (noticias, videos, plantilla, ficha t\u00e9cnica, figura,
 * historia): un rengl\u00f3n por opci\u00f3n con su nombre. La actividad abre la pantalla de la opci\u00f3n
 * con el link que guarda cada DataHolder.
 */
public class WCTeamsOptionsAdapter extends ArrayAdapter<WCTeamsHomeOptionsActivity.DataHolder> {

	/**
	 * Uses the platform row layout, so the project needs no layout of its own for this list.
	 */
	public WCTeamsOptionsAdapter(Context context, List<WCTeamsHomeOptionsActivity.DataHolder> options) {
		super(context, android.R.layout.simple_list_item_1, android.R.id.text1, options);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView reuses or inflates the row and fills text1 with toString(). The name then
		// overwrites that text.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).name);
		return view;
	}
}
