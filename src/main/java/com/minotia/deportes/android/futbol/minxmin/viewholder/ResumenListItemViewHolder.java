package com.minotia.deportes.android.futbol.minxmin.viewholder;

import android.widget.TextView;

/**
 * ViewHolder para los componentes que formaran parte del resumen de goles de un partido. Este item representa
 * el resumen de un gol (nombre y minuto en el que se anoto).
 * 
 */
public class ResumenListItemViewHolder {
	/**
	 * One row of a goal summary: the minute and the player name. Both references are stored with
	 * no checks.
	 */
	private TextView lblMinuto;
	private TextView lblNombre;

	public ResumenListItemViewHolder(TextView lblMinuto, TextView lblNombre) {
		super();
		this.lblMinuto = lblMinuto;
		this.lblNombre = lblNombre;
	}

	public TextView getLblMinuto() {
		return lblMinuto;
	}

	public TextView getLblNombre() {
		return lblNombre;
	}
	
}
