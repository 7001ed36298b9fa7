/*
 * Builds the rows for a list of match results (ResultadoDto): the tournament, both team names and
 * logos loaded from URLs, a date, time, score or live status, an optional penalty score, and a
 * ViewSwitcher of per-match options. The tipoPartido given to the constructor is fixed for the
 * adapter. In getView it picks which of three arrangements fills the header and score labels, and
 * whether the arrows and option icons get listeners. One click listener from the caller is
 * attached to all arrows and option icons. The views' tags carry the row's ViewSwitcher on the
 * arrows and the result id on the icons.
 */
package com.minotia.deportes.android.futbol.minxmin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.github.droidfu.widgets.WebImageView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.futbol.minxmin.dto.ResultadoDto;
import com.minotia.deportes.android.futbol.minxmin.viewholder.PartidosListItemViewHolder;

import java.util.Date;
import java.util.List;

public class PartidosListAdapter extends BaseAdapter {
	
	private List<ResultadoDto> partidos;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * One instance is attached to every arrow and option icon of every row, so a handler can only
	 * tell those clicks apart by the clicked view and its tag.
	 */
	private View.OnClickListener clickListenerPartido;
	/**
	 * Attached to whole rows, and only when tipoPartido is not 1.
	 */
	private View.OnTouchListener touchListenerViewSwitcher;
	/**
	 * Never changed after construction, so every row, recycled or not, takes the same branches in
	 * getView; values other than 0, 1 or 2 leave the header and score labels as the layout or an
	 * earlier bind left them.
	 */
	private int tipoPartido;
	
	public PartidosListAdapter(Context ctx, List<ResultadoDto> partidos, int tipoPartido, View.OnClickListener clickListener, View.OnTouchListener touchListenerViewSwitcher) {
		this.partidos = partidos;
		this.context = ctx;
		this.tipoPartido = tipoPartido;
		this.layoutInflater = LayoutInflater.from(context);
		this.clickListenerPartido = clickListener;
		this.touchListenerViewSwitcher = touchListenerViewSwitcher;
	}
	
	public int getCount() {
		return partidos.size();
	}

	public Object getItem(int position) {
		return partidos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ResultadoDto partido = partidos.get(position);
		PartidosListItemViewHolder partidosListItemViewHolder;

		// A recycled view without a tag is inflated again, so the cast in the else branch only
		// meets views that hold a PartidosListItemViewHolder.
		if (convertView == null || convertView.getTag() == null) {
		
			//Si no existe, se crea un nuevo item y un objeto viewHolderItem
			convertView = layoutInflater.inflate(R.layout.futbol_minxmin_partidos_list_item, null);
			// The constructor takes the child views in this fixed order: labels, logos, penalty
			// labels, arrows, option icons, then the switcher.
			partidosListItemViewHolder = new PartidosListItemViewHolder(
						(TextView) convertView.findViewById(R.id.lblTorneo), 
						(TextView) convertView.findViewById(R.id.lblStatusAbrev), 
						(WebImageView) convertView.findViewById(R.id.imgEquipoLocal), 
						(TextView) convertView.findViewById(R.id.lblEquipoLocal), 
						(TextView) convertView.findViewById(R.id.lblGoles),  
						(TextView) convertView.findViewById(R.id.lblMarcador), 
						(TextView) convertView.findViewById(R.id.lblPenales), 
						(TextView) convertView.findViewById(R.id.lblMarcadorPenales), 
						(WebImageView) convertView.findViewById(R.id.imgEquipoVisitante), 
						(TextView) convertView.findViewById(R.id.lblEquipoVisitante), 
						(ImageView) convertView.findViewById(R.id.imgFlechaIzq),
						(ImageView) convertView.findViewById(R.id.imgFlechaDer),
						(ImageView) convertView.findViewById(R.id.imgResumen),
						(ImageView) convertView.findViewById(R.id.imgAcciones),
						(ImageView) convertView.findViewById(R.id.imgAlineacion),
						(ViewSwitcher) convertView.findViewById(R.id.vswitcherPartidoOpciones)
					);
			
			convertView.setTag(partidosListItemViewHolder);
		
		} else {
			//Se obtiene el view holder del view existente
			partidosListItemViewHolder = (PartidosListItemViewHolder) convertView.getTag();
		}

		partidosListItemViewHolder.getLblTorneo().setText(partido.getDetallePartido().getTorneo());
		partidosListItemViewHolder.getLblEquipoLocal().setText(partido.getEquipoLocal().getNombre());
		partidosListItemViewHolder.getLblEquipoVisitante().setText(partido.getEquipoVisitante().getNombre());
		
		// Both logos get a new URL and a load on every bind, so a recycled row is pointed at this
		// match's teams.
		partidosListItemViewHolder.getImgEquipoLocal().setImageUrl(partido.getEquipoLocal().getLogoPng());
		partidosListItemViewHolder.getImgEquipoLocal().loadImage();
		partidosListItemViewHolder.getImgEquipoVisitante().setImageUrl(partido.getEquipoVisitante().getLogoPng());
		partidosListItemViewHolder.getImgEquipoVisitante().loadImage();
		
		Date fechaPartido = partido.getDetallePartido().getFecha(); 
		// Formatted once with the date pattern from resources; cases 1 and 2 below put it in
		// different labels.
		String fechaPartidoToDisplay = DateUtil.formatDate(fechaPartido, context.getString(R.string.dd_mmm_yyyy_date_format));
		
		// Score text is local goals, a space, the separator string, a space, then visitor goals,
		// e.g. 2 and 1 give "2 <separator> 1".
		String marcadorPartido = new StringBuilder(String.valueOf(partido.getEquipoLocal().getGoles()))
			.append(" ")
			.append(context.getString(R.string.lbl_futbol_minxmin_separador_marcador))
			.append(" ")
			.append(partido.getEquipoVisitante().getGoles())
			.toString();
		
		// The penalty labels are hidden only when both teams' penalties equal the empty string;
		// otherwise they are shown and filled like the score, and because visibility is set on
		// both paths a recycled row never keeps the previous state.
		if ("".equals(partido.getEquipoLocal().getPenalties()) && "".equals(partido.getEquipoVisitante().getPenalties())) {
			partidosListItemViewHolder.getLblPenales().setVisibility(View.GONE);
			partidosListItemViewHolder.getLblMarcadorPenales().setVisibility(View.GONE);
		
		} else {
			partidosListItemViewHolder.getLblPenales().setVisibility(View.VISIBLE);
			partidosListItemViewHolder.getLblMarcadorPenales().setVisibility(View.VISIBLE);
			
			String strMarcadorPenales = new StringBuilder(String.valueOf(partido.getEquipoLocal().getPenalties()))
			.append(" ")
			.append(context.getString(R.string.lbl_futbol_minxmin_separador_marcador))
			.append(" ")
			.append(partido.getEquipoVisitante().getPenalties())
			.toString();
			
			partidosListItemViewHolder.getLblMarcadorPenales().setText(strMarcadorPenales);

		}		
		
		String textEsqSupDer;
		switch (tipoPartido) {
			// Case 1 hides the status label, puts the date in the goals label and the kick-off
			// time, formatted with the hour pattern, in the score label; the score built above is
			// not shown.
			case 1:
				partidosListItemViewHolder.getLblStatusAbrev().setVisibility(View.GONE);
				partidosListItemViewHolder.getLblGoles().setText(fechaPartidoToDisplay);
				partidosListItemViewHolder.getLblMarcador().setText(
						DateUtil.formatDate(partido.getDetallePartido().getFecha(), context.getString(R.string.hh_mm_time_format)));
				
				break;
			// Case 2 shows the date where the status goes, then the goals caption and the score.
			case 2:
				partidosListItemViewHolder.getLblStatusAbrev().setText(fechaPartidoToDisplay);
				partidosListItemViewHolder.getLblGoles().setText(context.getString(R.string.lbl_futbol_minxmin_goles));
				partidosListItemViewHolder.getLblMarcador().setText(marcadorPartido);
				
				break;
			case 0:
				String strMinuto = partido.getDetallePartido().getMinuto();
				// Case 0 appends the minute only when it is not blank and StringUtil.isPositiveInt
				// accepts it, e.g. status "X" with minute "35" gives "X 35" followed by min_sign,
				// while a blank or non-numeric minute leaves the status alone.
				if (!"".equals(strMinuto.trim()) && StringUtil.isPositiveInt(strMinuto)) {
					textEsqSupDer = new StringBuilder(String.valueOf(partido.getDetallePartido().getStatusAbreviado()))
						.append(" ")
						.append(strMinuto)
						.append(context.getString(R.string.min_sign))
						.toString();
				} else {
					textEsqSupDer = partido.getDetallePartido().getStatusAbreviado();
				}
				partidosListItemViewHolder.getLblStatusAbrev().setText(textEsqSupDer);
				partidosListItemViewHolder.getLblGoles().setText(context.getString(R.string.lbl_futbol_minxmin_goles));
				partidosListItemViewHolder.getLblMarcador().setText(marcadorPartido);
				break;
			default:
				break;
		}
		
		// A recycled row may still show a switcher child other than the first; showNext moves it
		// on, which in a two-child switcher brings back the first, so a freshly bound row starts
		// on its first child.
		if (partidosListItemViewHolder.getvSwitcherPartidoOpciones().getDisplayedChild() != 0) {
			partidosListItemViewHolder.getvSwitcherPartidoOpciones().showNext();
		}
		
		// Case 1 rows hide both arrows with INVISIBLE, which keeps their space, and get no
		// listeners at all.
		if (tipoPartido == 1) {
			partidosListItemViewHolder.getImgFlechaDer().setVisibility(View.INVISIBLE);
			partidosListItemViewHolder.getImgFlechaIzq().setVisibility(View.INVISIBLE);
		} else { 
			// Each arrow is tagged with its own row's ViewSwitcher, so the shared listener can
			// reach the switcher of the row that was clicked.
			partidosListItemViewHolder.getImgFlechaDer().setTag(partidosListItemViewHolder.getvSwitcherPartidoOpciones());
			partidosListItemViewHolder.getImgFlechaDer().setOnClickListener(clickListenerPartido);
			
			partidosListItemViewHolder.getImgFlechaIzq().setTag(partidosListItemViewHolder.getvSwitcherPartidoOpciones());
			partidosListItemViewHolder.getImgFlechaIzq().setOnClickListener(clickListenerPartido);
			
			// The three option icons carry this match's result id as their tag; retagging on every
			// bind keeps a recycled row from pointing at the previous match.
			partidosListItemViewHolder.getImgAcciones().setTag(partido.getIdResultado());
			partidosListItemViewHolder.getImgResumen().setTag(partido.getIdResultado());
			partidosListItemViewHolder.getImgAlineacion().setTag(partido.getIdResultado());
			
			partidosListItemViewHolder.getImgAcciones().setOnClickListener(clickListenerPartido);
			partidosListItemViewHolder.getImgResumen().setOnClickListener(clickListenerPartido);
			partidosListItemViewHolder.getImgAlineacion().setOnClickListener(clickListenerPartido);
			
			// The touch listener goes on the whole row view, not on the switcher alone.
			convertView.setOnTouchListener(touchListenerViewSwitcher);
		}
		
		return convertView;
	}
	
}
