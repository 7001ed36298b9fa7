package com.minotia.deportes.android.futbol.minxmin.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.futbol.minxmin.activity.DetallePartidoActivity;
import com.minotia.deportes.android.futbol.minxmin.dto.DetallePartidoDto;

/**
 * ViewHolder de los componentes de la cabecera de la vista detalle de partido.
 * 
 */
public class DetallePartidoHeadViewHolder {
	/**
	 * Holds the header views of the match detail screen; each field is set once in the constructor
	 * and later filled by populate.
	 */
	private WebImageView imgEquipoLocal;
	private TextView lblEquipoLocal;
	private WebImageView imgEquipoVisitante;
	private TextView lblEquipoVisitante;
	private TextView lblGoles;
	private TextView lblMarcador;
	private TextView lblPenales;
	private TextView lblMarcadorPenales;
	private TextView lblStatusAbrev;
	private TextView lblMinuto;
		
	/**
	 * Hides lblGoles right away, so every holder starts with it GONE; nothing in this class shows
	 * it again.
	 */
	public DetallePartidoHeadViewHolder(WebImageView imgEquipoLocal,
			TextView lblEquipoLocal, WebImageView imgEquipoVisitante,
			TextView lblEquipoVisitante, TextView lblGoles,
			TextView lblMarcador, TextView lblPenales, TextView lblMarcadorPenales,
			TextView lblStatusAbrev, TextView lblMinuto) {
		super();
		this.imgEquipoLocal = imgEquipoLocal;
		this.lblEquipoLocal = lblEquipoLocal;
		this.imgEquipoVisitante = imgEquipoVisitante;
		this.lblEquipoVisitante = lblEquipoVisitante;
		this.lblGoles = lblGoles;
		this.lblMarcador = lblMarcador;
		this.lblPenales = lblPenales;
		this.lblMarcadorPenales = lblMarcadorPenales;
		this.lblStatusAbrev = lblStatusAbrev;
		this.lblMinuto = lblMinuto;
		// Se ocultaran por default.
		this.lblGoles.setVisibility(View.GONE);
	}
	
	/**
	 * Looks up every view by id inside vg, so vg must be the inflated header layout; a missing id
	 * leaves that field null and fails later.
	 */
	public DetallePartidoHeadViewHolder(ViewGroup vg){
		this(
			(WebImageView)vg.findViewById(R.id.imgEquipoLocal),
			(TextView)vg.findViewById(R.id.lblEquipoLocal),
			(WebImageView)vg.findViewById(R.id.imgEquipoVisitante),
			(TextView)vg.findViewById(R.id.lblEquipoVisitante),
			(TextView)vg.findViewById(R.id.lblGoles),
			(TextView)vg.findViewById(R.id.lblMarcador),
			(TextView)vg.findViewById(R.id.lblPenales),
			(TextView)vg.findViewById(R.id.lblMarcadorPenales),
			(TextView)vg.findViewById(R.id.lblStatusAbrev),
			(TextView)vg.findViewById(R.id.lblMinuto)
		);
	}

	public WebImageView getImgEquipoLocal() {
		return imgEquipoLocal;
	}

	public TextView getLblEquipoLocal() {
		return lblEquipoLocal;
	}

	public WebImageView getImgEquipoVisitante() {
		return imgEquipoVisitante;
	}

	public TextView getLblEquipoVisitante() {
		return lblEquipoVisitante;
	}

	public TextView getLblGoles() {
		return lblGoles;
	}

	public TextView getLblMarcador() {
		return lblMarcador;
	}
	
	public TextView getLblStatusAbrev() {
		return lblStatusAbrev;
	}

	/**
	 * Metodo para llenar los campos con informacion del <code>DetallePartidoDto</code>.
	 * 
	 * @param detallePartido Objeto <code>DetallePartidoDto</code> que contiene informacion del partido que se
	 * muestra en el head card de la actividad DetallePartido.
	 * @param context Contexto de la actividad DetallePartido.
	 */
	public void populate(DetallePartidoDto detallePartido, Context context) {
		
		// Both logo URLs are set and loading is started each time populate runs, so calling it
		// again reloads the images.
		imgEquipoLocal.setImageUrl(detallePartido.getEquipoLocal().getLogoPng());
		imgEquipoLocal.loadImage();
		
		imgEquipoVisitante.setImageUrl(detallePartido.getEquipoVisitante().getLogoPng());
		imgEquipoVisitante.loadImage();
		
		lblEquipoLocal.setText(detallePartido.getEquipoLocal().getNombre());
		lblEquipoVisitante.setText(detallePartido.getEquipoVisitante().getNombre());
		
		// The score reads local goals, the separator string, then visitor goals, with one space on
		// each side, for example "2 - 1".
		lblMarcador.setText(
			detallePartido.getEquipoLocal().getGoles() + " "
			+ context.getString(R.string.lbl_futbol_minxmin_separador_marcador) + " "
			+ detallePartido.getEquipoVisitante().getGoles());
		
		
		// The penalty views are hidden only when both penalty values are exactly the empty string;
		// a null value counts as present and is shown as "null".
		if("".equals(detallePartido.getEquipoLocal().getPenalties()) && "".equals(detallePartido.getEquipoVisitante().getPenalties())){
			lblPenales.setVisibility(View.GONE);
			lblMarcadorPenales.setVisibility(View.GONE);
		}else{
			lblPenales.setVisibility(View.VISIBLE);
			lblMarcadorPenales.setVisibility(View.VISIBLE);
			
			// Si hay informacion de penales entonces se muestra en el campo de penales.
			String strMarcadorPenales = detallePartido.getEquipoLocal().getPenalties() + " " + 
					context.getString(R.string.lbl_futbol_minxmin_separador_marcador) + " " + 
						detallePartido.getEquipoVisitante().getPenalties();
			
			lblMarcadorPenales.setText(strMarcadorPenales);
		}
				
		// Only the status code "F" uses the last word of the full status text; any other code,
		// null included, is shown as it stands.
		if("F".equals(detallePartido.getStatusAbreviado())){
			// Si el partido es FINAL entonces se muestra la ultima palabra del campo <status> del objeto DetallePartidoDto.
			
			lblStatusAbrev.setText(StringUtil.getLastWord(detallePartido.getStatus(), " "));
		}else{
			// Si el partido NO es FINAL entonces se muestra el campo <status_abreviado> del objeto
			// DetallePartidoDto (cadena con el estatus abreviado del partido).
			
			lblStatusAbrev.setText(detallePartido.getStatusAbreviado());
		}
		
		// Solo para el tipo de partido 0 se muestra el minuto en el que va el partido.
		if(((DetallePartidoActivity) context).getCurrentTipoPartido() == 0){
			String lMinuto = detallePartido.getMinuto();
			if(!StringUtil.isEmptyOrNull(lMinuto)){
				lblMinuto.setText(lMinuto + context.getString(R.string.min_sign));
				lblMinuto.setVisibility(View.VISIBLE);
			}else{
				// lblMinuto is set to GONE here when there is no minute; a later populate
				// with a minute makes it visible again.
				lblMinuto.setVisibility(View.GONE);
			}			
		}else{
			lblMinuto.setVisibility(View.GONE);
		}
	}
}
