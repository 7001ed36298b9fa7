/*
 * Holds the two text views of a list row, one for a jornada name and one for its days, and hands
 * them back unchanged through getters.
 */
package com.minotia.deportes.android.futbol.calendario.viewholder;

import android.widget.TextView;

public class CalendarioListItemViewHolder {

	private TextView lblNombreJornada;
	private TextView lblDiasJornada;

	public CalendarioListItemViewHolder(TextView lblNombreJornada, TextView lblDiasJornada) {
		super();
		this.lblNombreJornada = lblNombreJornada;
		this.lblDiasJornada = lblDiasJornada;
	}

	public TextView getLblNombreJornada() {
		return lblNombreJornada;
	}

	public TextView getLblDiasJornada() {
		return lblDiasJornada;
	}

}
