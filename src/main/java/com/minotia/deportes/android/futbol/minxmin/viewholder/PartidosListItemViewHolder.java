package com.minotia.deportes.android.futbol.minxmin.viewholder;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.github.droidfu.widgets.WebImageView;

/**
 * Holder for the views of one row in the match list; it stores references only and does not fill
 * or change them.
 */
public class PartidosListItemViewHolder {
	private TextView lblTorneo;
	private TextView lblStatusAbrev;
	
	private WebImageView imgEquipoLocal;
	private TextView lblEquipoLocal;
	private TextView lblGoles;
	private TextView lblMarcador;
	private TextView lblPenales;
	private TextView lblMarcadorPenales;
	
	private WebImageView imgEquipoVisitante;
	private TextView lblEquipoVisitante;

	private ImageView imgFlechaIzq;
	private ImageView imgFlechaDer;
	
	private ImageView imgResumen;
	private ImageView imgAcciones;
	private ImageView imgAlineacion;
	
	// VSwitcher para alternar entre las opciones del partido y
	// los equipos que participan y su resultado.
	private ViewSwitcher vSwitcherPartidoOpciones;
	
	/**
	 * Child indexes of vSwitcherPartidoOpciones: 0 shows the teams and score, 1 shows the match
	 * options. These must match the order of the children in the layout.
	 */
	public static final int VSWITCH_POS_EQUIPOS_PARTIDO = 0;
	public static final int VSWITCH_POS_OPCIONES_PARTIDO = 1;
	
	
	/**
     * Constructor de la clase.
     */
    public PartidosListItemViewHolder(TextView lblTorneo, TextView lblStatusAbrev,
			WebImageView imgEquipoLocal, TextView lblEquipoLocal,
			TextView lblGoles, TextView lblMarcador, TextView lblPenales,
			TextView lblMarcadorPenales, WebImageView imgEquipoVisitante,
			TextView lblEquipoVisitante, ImageView imgFlechaIzq,
			ImageView imgFlechaDer, ImageView imgResumen, ImageView imgAcciones, ImageView imgAlineacion, ViewSwitcher vSwitcherPartidoOpciones) {
		super();
		this.lblTorneo = lblTorneo;
		this.lblStatusAbrev = lblStatusAbrev;
		this.imgEquipoLocal = imgEquipoLocal;
		this.lblEquipoLocal = lblEquipoLocal;
		this.lblGoles = lblGoles;
		this.lblMarcador = lblMarcador;
		this.lblPenales = lblPenales;
		this.lblMarcadorPenales = lblMarcadorPenales;
		this.imgEquipoVisitante = imgEquipoVisitante;
		this.lblEquipoVisitante = lblEquipoVisitante;
		this.imgFlechaIzq = imgFlechaIzq;
		this.imgFlechaDer = imgFlechaDer;
		this.imgResumen = imgResumen;
		this.imgAcciones = imgAcciones;
		this.imgAlineacion = imgAlineacion;
		this.vSwitcherPartidoOpciones = vSwitcherPartidoOpciones;
	}

	/**
     * Obtiene el valor del atributo lblTorneo.
     * 
     * @return TextView lblTorneo.
     */
	public TextView getLblTorneo() {
		return lblTorneo;
	}

	/**
	 * Obtiene el valor del atributo lblStatusAbrev.
	 * 
	 * @return TextView lblStatusAbrev.
	 */
	public TextView getLblStatusAbrev() {
		return lblStatusAbrev;
	}

	/**
     * Obtiene el valor del atributo imgEquipoLocal.
     * 
     * @return WebImageView imgEquipoLocal.
     */
	public WebImageView getImgEquipoLocal() {
		return imgEquipoLocal;
	}

	/**
     * Obtiene el valor del atributo lblEquipoLocal.
     * 
     * @return TextView lblEquipoLocal.
     */
	public TextView getLblEquipoLocal() {
		return lblEquipoLocal;
	}

	/**
     * Obtiene el valor del atributo lblGoles.
     * 
     * @return TextView lblGoles.
     */
	public TextView getLblGoles() {
		return lblGoles;
	}

	/**
     * Obtiene el valor del atributo lblMarcador.
     * 
     * @return TextView lblMarcador.
     */
	public TextView getLblMarcador() {
		return lblMarcador;
	}

	/**
     * Obtiene el valor del atributo lblPenales.
     * 
     * @return TextView lblPenales.
     */
	public TextView getLblPenales() {
		return lblPenales;
	}

	/**
     * Obtiene el valor del atributo lblMarcadorPenales.
     * 
     * @return TextView lblMarcadorPenales.
     */
	public TextView getLblMarcadorPenales() {
		return lblMarcadorPenales;
	}

	/**
     * Obtiene el valor del atributo imgEquipoVisitante.
     * 
     * @return WebImageView imgEquipoVisitante.
     */
	public WebImageView getImgEquipoVisitante() {
		return imgEquipoVisitante;
	}

	/**
     * Obtiene el valor del atributo lblEquipoVisitante.
     * 
     * @return TextView lblEquipoVisitante.
     */
	public TextView getLblEquipoVisitante() {
		return lblEquipoVisitante;
	}

	/**
     * Obtiene el valor del atributo imgFlechaIzq.
     * 
     * @return ImageView imgFlechaIzq.
     */
	public ImageView getImgFlechaIzq() {
		return imgFlechaIzq;
	}

	/**
     * Obtiene el valor del atributo imgFlechaDer.
     * 
     * @return ImageView imgFlechaDer.
     */
	public ImageView getImgFlechaDer() {
		return imgFlechaDer;
	}

	/**
     * Obtiene el valor del atributo imgResumen.
     * 
     * @return ImageView imgResumen.
     */
	public ImageView getImgResumen() {
		return imgResumen;
	}

	/**
     * Obtiene el valor del atributo imgAcciones.
     * 
     * @return ImageView imgAcciones.
     */
	public ImageView getImgAcciones() {
		return imgAcciones;
	}

	/**
     * Obtiene el valor del atributo imgAlineacion.
     * 
     * @return ImageView imgAlineacion.
     */
	public ImageView getImgAlineacion() {
		return imgAlineacion;
	}
	
	/**
	 * Callers switch the row between teams and options through this, using
	 * VSWITCH_POS_EQUIPOS_PARTIDO or VSWITCH_POS_OPCIONES_PARTIDO.
	 */
	public ViewSwitcher getvSwitcherPartidoOpciones(){
		return this.vSwitcherPartidoOpciones;
	}	
}
