package com.minotia.deportes.android.futbol.minxmin.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.futbol.minxmin.adapter.ResumenListAdapter;
import com.minotia.deportes.android.futbol.minxmin.dto.DetallePartidoDto;
import com.minotia.deportes.android.futbol.minxmin.dto.JugadorGolesDto;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewHolder donde estaran todos lo componentes de las pestañas de resumen de goles de
 * la vista detalle de partido.
 * 
 */
public class ResumenPartidoViewHolder {
	/**
	 * Both adapters stay null until populate runs, so their getters return null before that.
	 */
	private ResumenListAdapter resumenListAdapterEquipoLocal;
	private ResumenListAdapter resumenListAdapterEquipoVisitante;
	private ListView listViewGolesEquipoLocal;
	/**
	 * The field name is spelled listViewGloesEquipoVisitante, but it is found with the id
	 * listViewGolesEquipoVisitante.
	 */
	private ListView listViewGloesEquipoVisitante;
	private DetallePartidoHeadViewHolder detallePartidoHeadViewHolder;

	/**
	 * Constructor de la clase con parametros.
	 * 
	 * @param listViewGolesEquipoLocal Objeto <code>ListView</code> donde se mostrara el resumen de goles del equipo local.
	 * @param listViewGloesEquipoVisitante Objeto <code>ListView</code> donde se mostrara el resumen de goles del equipo visitante.
	 * @param detallePartidoHeadViewHolder Objeto <code>DetallePartidoHeadViewHolder</code> que contendra los componentes para llenar
	 * la cabecera del la vista detalle de partido.
	 */
	public ResumenPartidoViewHolder(ListView listViewGolesEquipoLocal,
			ListView listViewGloesEquipoVisitante,
			DetallePartidoHeadViewHolder detallePartidoHeadViewHolder) {
		super();
		this.listViewGolesEquipoLocal = listViewGolesEquipoLocal;
		this.listViewGloesEquipoVisitante = listViewGloesEquipoVisitante;
		this.detallePartidoHeadViewHolder = detallePartidoHeadViewHolder;
	}
	
	/**
	 * Constructor que obtiene los componentes a partir de la vista contenedora.
	 * 
	 * @param vg Vista que contiene los componentes del resumen y de la cabecera.
	 */
	public ResumenPartidoViewHolder(ViewGroup vg){
		// Builds the header holder from the same vg, so one container must hold both goal lists
		// and all the header views.
		this(
			(ListView)vg.findViewById(R.id.listViewGolesEquipoLocal),
			(ListView)vg.findViewById(R.id.listViewGolesEquipoVisitante),
			new DetallePartidoHeadViewHolder(vg)
		);
	}

	public ListView getListViewGolesEquipoLocal() {
		return listViewGolesEquipoLocal;
	}

	public ListView getListViewGloesEquipoVisitante() {
		return listViewGloesEquipoVisitante;
	}

	public ResumenListAdapter getResumenListAdapterEquipoLocal() {
		return resumenListAdapterEquipoLocal;
	}

	public ResumenListAdapter getResumenListAdapterEquipoVisitante() {
		return resumenListAdapterEquipoVisitante;
	}

	public DetallePartidoHeadViewHolder getDetallePartidoHeadViewHolder() {
		return detallePartidoHeadViewHolder;
	}
	
	/**
	 * Metodo para llenar los componentes de la pestaña de resumen de goles de la
	 * vista detalle de partido.
	 * 
	 * @param detallePartido Objeto <code>DetallePartidoDto</code> que contiene la información
	 * del detalle de partido.
	 * @param context Contexto de la actividad <code>DetallePartidoActivity</code> seleccionada.
	 */
	public void populate(DetallePartidoDto detallePartido, Context context){
		
		// A team's goal list is its own players' goals plus the visitor's own goals credited to
		// it, so own goals appear under the team that gained them; for example, 2 local goals and
		// 1 visitor own goal make 3 rows.
		List<JugadorGolesDto> golesTotalesEquipoLocal = new ArrayList<JugadorGolesDto>();
		golesTotalesEquipoLocal.addAll(detallePartido.getEquipoLocal().getGolesJugador());
		golesTotalesEquipoLocal.addAll(detallePartido.getEquipoVisitante().getAutoGolesJugador());
				
		// Mirror of the local list: visitor goals plus the local team's own goals.
		List<JugadorGolesDto> golesTotalesEquipoVisitante = new ArrayList<JugadorGolesDto>();
		golesTotalesEquipoVisitante.addAll(detallePartido.getEquipoVisitante().getGolesJugador());
		golesTotalesEquipoVisitante.addAll(detallePartido.getEquipoLocal().getAutoGolesJugador());
		
		// New adapters are built on each call and replace any earlier ones, so the lists always
		// show the latest data.
		resumenListAdapterEquipoLocal = new ResumenListAdapter(context, golesTotalesEquipoLocal);
		resumenListAdapterEquipoVisitante = new ResumenListAdapter(context, golesTotalesEquipoVisitante);
		

		listViewGolesEquipoLocal.setAdapter(resumenListAdapterEquipoLocal);
		listViewGloesEquipoVisitante.setAdapter(resumenListAdapterEquipoVisitante);
		
		// The header is filled after the lists, using the same data and a context that must be a
		// DetallePartidoActivity.
		detallePartidoHeadViewHolder.populate(detallePartido, context);
	}
	
}
