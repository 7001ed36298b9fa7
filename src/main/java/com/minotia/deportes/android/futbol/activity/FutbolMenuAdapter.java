package com.minotia.deportes.android.futbol.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minotia.deportes.android.R;

/**
 * Adaptador del menu de futbol sobre un arreglo fijo de opciones (icono izquierdo, texto e icono
 * derecho). Usa el mismo renglon que el menu del minuto a minuto, sin el conteo de partidos.
 */
public class FutbolMenuAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private FutbolMenuItem[] options;

	public FutbolMenuAdapter(Context context, FutbolMenuItem[] options) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		// The array is used as given and is not copied. Changes to it show only after
		// notifyDataSetChanged.
		this.options = options;
	}

	public int getCount() {
		return options.length;
	}

	public Object getItem(int index) {
		return options[index];
	}

	public long getItemId(int index) {
		// The position doubles as the item id, so ids are not stable if the array changes.
		return index;
	}

	public View getView(int index, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			view = layoutInflater.inflate(R.layout.futbol_minxmin_menu_item, null);
			// El menu de futbol no muestra conteo de partidos.
			view.findViewById(R.id.lblCountTipoPartido).setVisibility(View.GONE);
		}

		FutbolMenuItem option = options[index];

		// La opcion trae ids de recursos para las imagenes y el texto.
		((ImageView) view.findViewById(R.id.imgLeft)).setImageResource(option.getImgLeft());
		((TextView) view.findViewById(R.id.lblCenter)).setText(context.getString(option.getText()));
		((ImageView) view.findViewById(R.id.imgRight)).setImageResource(option.getImgRight());

		return view;
	}
}
