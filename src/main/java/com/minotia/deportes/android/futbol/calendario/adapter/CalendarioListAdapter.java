/*
 * Turns a list of matchdays into list rows, each showing the matchday name and a line with its
 * dates. For each month from getMesDiasList(true), getView joins that month's days with the comma
 * and "y" separators, adds the month name and a trailing " , ", then trims the last " , " and
 * appends the year. The result is wrapped in the left and right symbol resources. Rows are
 * recycled through a view holder stored as the view's tag, and updateJornadas swaps in a new list
 * and year and asks the list to redraw.
 */
package com.minotia.deportes.android.futbol.calendario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.futbol.calendario.dto.JornadaDto;
import com.minotia.deportes.android.futbol.calendario.dto.MesDiasDto;
import com.minotia.deportes.android.futbol.calendario.viewholder.CalendarioListItemViewHolder;

import java.util.List;

public class CalendarioListAdapter extends BaseAdapter {
	
	// ===============================================================
	// Variables de Instancia.
	
	private Context context;
	
	/**
	 * Created once in the constructor from the context, used to inflate each new row.
	 */
	private LayoutInflater layoutInflater;
	
	/**
	 * Index i here is row position i; getItem and getView read from it directly.
	 */
	private List<JornadaDto> jornadas;
	
	private String anio;
	
	// ===============================================================
	// Constructores.

	public CalendarioListAdapter(Context context, List<JornadaDto> jornadas, String anio) {
		super();
		
		this.context = context;
		this.jornadas = jornadas;
		this.anio = anio;
		this.layoutInflater = LayoutInflater.from(this.context);
	}
	
	// ===============================================================
	// Métodos implementados.
	
	@Override
	public int getCount() {
		return this.jornadas.size();
	}

	@Override
	public Object getItem(int position) {
		return this.jornadas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just row positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		JornadaDto jornada = this.jornadas.get(position);
		CalendarioListItemViewHolder calendarioListItemViewHolder;
		
		// A recycled view is reused only if it carries a holder; otherwise a new row is inflated
		// and its two labels are saved in a new holder.
		if (v == null || v.getTag() == null) {
			v = this.layoutInflater.inflate(R.layout.futbol_calendario_list_item, null);
			calendarioListItemViewHolder = new CalendarioListItemViewHolder(
					(TextView) v.findViewById(R.id.lblNombreJornada),
					(TextView) v.findViewById(R.id.lblDiasJornada)
					);
			v.setTag(calendarioListItemViewHolder);
		} else {
			calendarioListItemViewHolder = (CalendarioListItemViewHolder) v.getTag();
		}
		
		calendarioListItemViewHolder.getLblNombreJornada().setText(jornada.getNombreJornada());
		
		List<MesDiasDto> diasPorMesList = jornada.getMesDiasList(true);
		String strDiasPorMes = "";
		
		// Each month adds "<days> <month> , " to the string.
		for (MesDiasDto currentMes : diasPorMesList) {
			String currentStrDayList = StringUtil.getTokenizedTextWithEspecialLastSeparator(currentMes.getDias(), 
					this.context.getString(R.string.comma_separator) + " ", 
					" " + this.context.getString(R.string.y_separator) + " ");
			strDiasPorMes += currentStrDayList + " " 
				+ currentMes.getMes() + " "
				+ this.context.getString(R.string.comma_separator) + " ";
		}
		
		//Controlar mes.
		if (!StringUtil.isEmptyOrNull(strDiasPorMes)) {
			// Length of the trailing " , " added after the last month. With a one-character comma
			// separator this is 1 + 1 + 1 = 3, so "3 y 4 Mes , " becomes "3 y 4 Mes" before " "
			// and the year are appended.
			int endDaysChars = " ".length() + this.context.getString(R.string.comma_separator).length() + " ".length();
			strDiasPorMes = strDiasPorMes.substring(0, strDiasPorMes.length() - endDaysChars) + " " + this.anio;
		}
		
		// When there are no months the string stays empty, no year is added, and the label shows
		// only the two enclosing symbols.
		strDiasPorMes = this.context.getString(R.string.lbl_futbol_calendario_fechas_jornada_env_left_symbol) + strDiasPorMes + this.context.getString(R.string.lbl_futbol_calendario_fechas_jornada_env_right_symbol);
		calendarioListItemViewHolder.getLblDiasJornada().setText(strDiasPorMes);
		
		return v;
	}
	
	// ===============================================================
	// Métodos de instancia.
	
	public void updateJornadas(List<JornadaDto> jornadas, String anio) {
		// The list is kept by reference, not copied; notifyDataSetChanged makes the list view call
		// getCount and getView again with the new data.
		this.jornadas = jornadas;
		this.anio = anio;
		this.notifyDataSetChanged();
	}
	
}
