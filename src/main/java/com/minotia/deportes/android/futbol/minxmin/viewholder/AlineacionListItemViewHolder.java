/*
 * Keeps the number, position and name text views of one line-up row, set once in the constructor
 * and then only read back.
 */
package com.minotia.deportes.android.futbol.minxmin.viewholder;

import android.widget.TextView;

public class AlineacionListItemViewHolder {

	private TextView lblNumero;
	private TextView lblPosicion;
	private TextView lblNombre;
	
	public AlineacionListItemViewHolder(TextView lblNumero,
			TextView lblPosicion, TextView lblNombre) {
		super();
		this.lblNumero = lblNumero;
		this.lblPosicion = lblPosicion;
		this.lblNombre = lblNombre;
	}
	
	public TextView getLblNumero() {
		return lblNumero;
	}
	public TextView getLblPosicion() {
		return lblPosicion;
	}
	public TextView getLblNombre() {
		return lblNombre;
	}
	
}
