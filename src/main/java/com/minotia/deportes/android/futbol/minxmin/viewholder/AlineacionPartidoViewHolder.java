/*
 * Binds a match's line-ups to a screen with starters, substitutes and coach sections for the home
 * and away teams, plus the shared match header. The view-group constructor finds every view, hides
 * the three sections and attaches one accordion listener to their title labels, so at most one
 * section is open at a time. populate builds four line-up adapters and fills the coach labels and
 * the header. It then hides the coach title when both coach names are empty strings.
 */
package com.minotia.deportes.android.futbol.minxmin.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.futbol.minxmin.adapter.AlineacionListAdapter;
import com.minotia.deportes.android.futbol.minxmin.dto.DetallePartidoDto;

public class AlineacionPartidoViewHolder {
	
	/**
	 * Built from the same view group as this holder's own views and populated together with them.
	 */
	private DetallePartidoHeadViewHolder detallePartidoHeadViewHolder;
	
	private ListView listViewTitularesEquipoLocal;
	/**
	 * Each of the four adapter fields stays null until populate runs and is replaced by a new
	 * adapter on every call.
	 */
	private AlineacionListAdapter listAdapterTitularesEquipoLocal;
	private ListView listViewTitularesEquipoVisitante;
	private AlineacionListAdapter listAdapterTitularesEquipoVisitante;
	
	private ListView listViewSuplentesEquipoLocal;
	private AlineacionListAdapter listAdapterSuplentesEquipoLocal;
	private ListView listViewSuplentesEquipoVisitante;
	private AlineacionListAdapter listAdapterSuplentesEquipoVisitante;
	
	private TextView lblTecnicoEquipoLocal;
	private TextView lblTecnicoEquipoVisitante;
	
	// Accordeon
	private LinearLayout lyoTitulares;
	private LinearLayout lyoSuplentes;
	private LinearLayout lyoTecnico;
	
	/**
	 * Clickable section titles; the listener tells them apart by the ids lblTitulares,
	 * lblSuplentes and lblTecnico, so the layout must use those ids.
	 */
	private TextView lblTitulares;
	private TextView lblSuplentes;
	private TextView lblTecnico;
    
    /**
     * One listener serves all three titles, and its flags record which section it has opened.
     * Clicking the open section's title closes it, and clicking any title closes the other two.
     * Example: with substitutes open, clicking the starters title shows starters and hides
     * substitutes, leaving the flags true, false, false. A second click on starters closes every
     * section.
     */
    private View.OnClickListener accordionClickListener = new View.OnClickListener() {
			
			// The flags start false to match the hidden state the view-group constructor sets.
			// Visibility changed by other code will not update them.
			private boolean isTitularesOpen = false;
			private boolean isSuplentesOpen = false;
			private boolean isTecnicoOpen = false;
			
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.lblTitulares) {
					// expandimos la seccion de titulares y colapsamos las demas
					if (this.isTitularesOpen) {
						lyoTitulares.setVisibility(View.GONE);
						this.isTitularesOpen = false;
					} else {
						lyoTitulares.setVisibility(View.VISIBLE);
						this.isTitularesOpen = true;
					}
					
					// The other sections are closed even when the clicked one was just collapsed,
					// so a click never leaves two sections open.
					lyoSuplentes.setVisibility(View.GONE);
					this.isSuplentesOpen = false;
					lyoTecnico.setVisibility(View.GONE);
					this.isTecnicoOpen = false;
				} else if (v.getId() == R.id.lblSuplentes) {
					// expandimos la seccion de suplentes y colapsamos las demas
					if (this.isSuplentesOpen) {
						lyoSuplentes.setVisibility(View.GONE);
						this.isSuplentesOpen = false;
					} else {
						lyoSuplentes.setVisibility(View.VISIBLE);
						this.isSuplentesOpen = true;
					}
					
					lyoTitulares.setVisibility(View.GONE);
					this.isTitularesOpen = false;
					lyoTecnico.setVisibility(View.GONE);
					this.isTecnicoOpen = false;
				} else if (v.getId() == R.id.lblTecnico) {
					// expandimos la seccion de tecnico y colapsamos las demas
					if (this.isTecnicoOpen) {
						lyoTecnico.setVisibility(View.GONE);
						this.isTecnicoOpen = false;
					} else {
						lyoTecnico.setVisibility(View.VISIBLE);
						this.isTecnicoOpen = true;
					}
					
					lyoTitulares.setVisibility(View.GONE);
					this.isTitularesOpen = false;
					lyoSuplentes.setVisibility(View.GONE);
					this.isSuplentesOpen = false;
				}
			}
		};

	/**
	 * Only stores the given references. It neither hides the sections nor attaches the accordion
	 * listener, so those steps happen only in the view-group constructor.
	 */
	public AlineacionPartidoViewHolder(ListView listViewTitularesEquipoLocal,
			ListView listViewTitularesEquipoVisitante,
			ListView listViewSuplentesEquipoLocal,
			ListView listViewSuplentesEquipoVisitante,
			TextView lblTecnicoEquipoLocal, TextView lblTecnicoEquipoVisitante,
			LinearLayout lyoTitulares,
			LinearLayout lyoSuplentes,
			LinearLayout lyoTecnico,
			TextView lblTitulares,
			TextView lblSuplentes,
			TextView lblTecnico,
			DetallePartidoHeadViewHolder detallePartidoHeadViewHolder) {
		super();
		this.listViewTitularesEquipoLocal = listViewTitularesEquipoLocal;
		this.listViewTitularesEquipoVisitante = listViewTitularesEquipoVisitante;
		this.listViewSuplentesEquipoLocal = listViewSuplentesEquipoLocal;
		this.listViewSuplentesEquipoVisitante = listViewSuplentesEquipoVisitante;
		this.lblTecnicoEquipoLocal = lblTecnicoEquipoLocal;
		this.lblTecnicoEquipoVisitante = lblTecnicoEquipoVisitante;
		
		this.lyoTitulares = lyoTitulares;
		this.lyoSuplentes = lyoSuplentes;
		this.lyoTecnico = lyoTecnico;
		this.lblTitulares = lblTitulares;
		this.lblSuplentes = lblSuplentes;
		this.lblTecnico = lblTecnico;
		
		this.detallePartidoHeadViewHolder = detallePartidoHeadViewHolder;
	}
	
	/**
	 * Every id must exist in the group, because the next steps call methods on the looked-up
	 * layouts and titles right away.
	 */
	public AlineacionPartidoViewHolder(ViewGroup viewGroup) {
		this((ListView)viewGroup.findViewById(R.id.listViewTitularesEquipoLocal),
				(ListView)viewGroup.findViewById(R.id.listViewTitularesEquipoVisitante),
				(ListView)viewGroup.findViewById(R.id.listViewSuplentesEquipoLocal),
				(ListView)viewGroup.findViewById(R.id.listViewSuplentesEquipoVisitante),
				(TextView)viewGroup.findViewById(R.id.lblTecnicoEquipoLocal),
				(TextView)viewGroup.findViewById(R.id.lblTecnicoEquipoVisitante),
				(LinearLayout)viewGroup.findViewById(R.id.lyoTitulares),
				(LinearLayout)viewGroup.findViewById(R.id.lyoSuplentes),
				(LinearLayout)viewGroup.findViewById(R.id.lyoTecnico),
				(TextView)viewGroup.findViewById(R.id.lblTitulares),
				(TextView)viewGroup.findViewById(R.id.lblSuplentes),
				(TextView)viewGroup.findViewById(R.id.lblTecnico),
				new DetallePartidoHeadViewHolder(viewGroup));
		
		// ocultamos todo y se muestra al marcar cada item
		this.lyoTitulares.setVisibility(View.GONE);
		this.lyoSuplentes.setVisibility(View.GONE);
		this.lyoTecnico.setVisibility(View.GONE);
		
		// registramos los listeners de los encabezados
		this.lblTitulares.setOnClickListener(this.accordionClickListener);
		// The same listener instance is shared, so all three titles read and write one set of open
		// flags.
		this.lblSuplentes.setOnClickListener(this.accordionClickListener);
		this.lblTecnico.setOnClickListener(this.accordionClickListener);
	}
	
	public ListView getListViewTitularesEquipoLocal() {
		return listViewTitularesEquipoLocal;
	}
	/**
	 * The adapter getters return null until populate has run.
	 */
	public AlineacionListAdapter getListAdapterTitularesEquipoLocal() {
		return listAdapterTitularesEquipoLocal;
	}
	public ListView getListViewTitularesEquipoVisitante() {
		return listViewTitularesEquipoVisitante;
	}
	public AlineacionListAdapter getListAdapterTitularesEquipoVisitante() {
		return listAdapterTitularesEquipoVisitante;
	}
	public ListView getListViewSuplentesEquipoLocal() {
		return listViewSuplentesEquipoLocal;
	}
	public AlineacionListAdapter getListAdapterSuplentesEquipoLocal() {
		return listAdapterSuplentesEquipoLocal;
	}
	public ListView getListViewSuplentesEquipoVisitante() {
		return listViewSuplentesEquipoVisitante;
	}
	public AlineacionListAdapter getListAdapterSuplentesEquipoVisitante() {
		return listAdapterSuplentesEquipoVisitante;
	}
	public TextView getLblTecnicoEquipoLocal() {
		return lblTecnicoEquipoLocal;
	}
	public TextView getLblTecnicoEquipoVisitante() {
		return lblTecnicoEquipoVisitante;
	}
	
	public DetallePartidoHeadViewHolder getDetallePartidoHeadViewHolder() {
		return detallePartidoHeadViewHolder;
	}
	
	/**
	 * The detail, both teams and both of their line-ups must be non-null, since each is
	 * dereferenced without a check.
	 */
	public void populate(DetallePartidoDto detallePartido, Context context) {
	
		listAdapterTitularesEquipoLocal = new AlineacionListAdapter(context,
				detallePartido.getEquipoLocal().getAlineacion().getTitulares());
		listAdapterTitularesEquipoVisitante = new AlineacionListAdapter(context,
				detallePartido.getEquipoVisitante().getAlineacion().getTitulares());
		
		listAdapterSuplentesEquipoLocal = new AlineacionListAdapter(context,
				detallePartido.getEquipoLocal().getAlineacion().getSuplentes());
		listAdapterSuplentesEquipoVisitante = new AlineacionListAdapter(context,
				detallePartido.getEquipoVisitante().getAlineacion().getSuplentes());
		
		listViewTitularesEquipoLocal.setAdapter(listAdapterTitularesEquipoLocal);
		listViewTitularesEquipoVisitante.setAdapter(listAdapterTitularesEquipoVisitante);
		listViewSuplentesEquipoLocal.setAdapter(listAdapterSuplentesEquipoLocal);
		listViewSuplentesEquipoVisitante.setAdapter(listAdapterSuplentesEquipoVisitante);
		
		lblTecnicoEquipoLocal.setText(detallePartido.getEquipoLocal().getDirectorTecnico());;
		lblTecnicoEquipoVisitante.setText(detallePartido.getEquipoVisitante().getDirectorTecnico());
		
		// The header is filled after the line-up views. The coach title is then hidden only when
		// both names equal the empty string; a null name does not count as empty. Nothing here
		// makes the title visible again, so once hidden it stays hidden for later populate calls
		// on this holder.
		detallePartidoHeadViewHolder.populate(detallePartido, context);
		
		// verificamos si se desplegan los encabezados
		if ("".equals(detallePartido.getEquipoLocal().getDirectorTecnico())
				&& "".equals(detallePartido.getEquipoVisitante().getDirectorTecnico())) {
			// no se despliegan
			this.lblTecnico.setVisibility(View.GONE);
		}
	}
}
