/*
 * Keeps the two labels of a jornada group header row and fills them from a JornadaGrupoDto: the
 * name as given, and the group date formatted with a pattern read from string resources.
 */
package com.minotia.deportes.android.futbol.calendario.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.futbol.calendario.dto.JornadaGrupoDto;

public class GrupoJornadaViewHolder {

	private Context context;

	private TextView lblNombreJornada;
	private TextView lblFecha;

	public GrupoJornadaViewHolder(Context context, TextView lblNombreJornada, TextView lblFecha) {
		super();
		this.context = context;
		this.lblNombreJornada = lblNombreJornada;
		this.lblFecha = lblFecha;
	}

	/**
	 * The row layout must contain text views with the ids lblNombreJornada and lblFecha.
	 */
	public GrupoJornadaViewHolder(Context context, View rowView) {
		this(context, (TextView) rowView.findViewById(R.id.lblNombreJornada), (TextView) rowView
				.findViewById(R.id.lblFecha));
	}

	public TextView getLblNombreJornada() {
		return lblNombreJornada;
	}

	public TextView getLblFecha() {
		return lblFecha;
	}

	public void populate(JornadaGrupoDto grupo) {
		lblNombreJornada.setText(grupo.getNombreJornada());
		// The context is used only here, to resolve the date pattern resource before the formatted
		// text goes through StringUtil.
		lblFecha.setText(StringUtil.toProperCaseMultiWord(DateUtil.formatDate(grupo.getFechaGrupo(), context
				.getString(R.string.eeee_dd_mmm_yyyy_date_format))));
	}

}
