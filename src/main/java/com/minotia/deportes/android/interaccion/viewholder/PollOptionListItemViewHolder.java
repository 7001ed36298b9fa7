package com.minotia.deportes.android.interaccion.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minotia.deportes.android.R;

/**
 * Clase para pintar un elemento en la lista de opciones de la votacion
 * 
 */
public class PollOptionListItemViewHolder {
	// PROPIEDADES
	private TextView lblOptionText;
	private LinearLayout lyoFrontPlane;

	// METODOS DE INST
	public PollOptionListItemViewHolder(View pRow) {
		lblOptionText = (TextView) pRow.findViewById(R.id.lblOptionText);
		lyoFrontPlane = (LinearLayout) pRow.findViewById(R.id.lyoFrontPlane);
		// A row starts unselected; selection is shown only by the front plane being visible.
		unSelect(); // Inicialmente no estan seleccionados
	}
	
	// GETTERS Y SETTERS
	public TextView getLblOptionText() {
		return lblOptionText;
	}
	public LinearLayout getLyoFrontPlane() {
		return lyoFrontPlane;
	}
	// METODOS DE INST
	public void populate(String value) {
		lblOptionText.setText(value);
	}
	
	public void select(){
		lyoFrontPlane.setVisibility(View.VISIBLE);
	}
	
	public void unSelect(){
		lyoFrontPlane.setVisibility(View.INVISIBLE);
	}
	
	public boolean isSelected(){
		// The visibility of the front plane is the only record of whether the row is selected.
		return (lyoFrontPlane.getVisibility() == View.VISIBLE) ? true : false;
	}
}
