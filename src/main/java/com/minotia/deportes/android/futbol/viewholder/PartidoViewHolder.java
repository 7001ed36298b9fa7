/*
 * Holds the views of one match row and fills them from a PartidoDto. Either constructor stores
 * eight views, the second by looking them up by id in an inflated row. populate sets the team
 * logos and names and builds the score text from both teams' goals around a localized separator.
 * It shows the penalty score only when both teams have a penalty value that is not empty, and
 * otherwise hides the penalty views. The getters give callers direct access to each stored view.
 */
package com.minotia.deportes.android.futbol.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.futbol.calendario.dto.PartidoDto;

public class PartidoViewHolder {
    
    /**
     * Used only to read the score separator string when building the score and penalty texts.
     */
    private Context context;
    
    private WebImageView imgEquipoLocal;
    private TextView lblEquipoLocal;    
    private TextView lblGoles;
    private TextView lblMarcador;
    private TextView lblPenales;
    private TextView lblMarcadorPenales;    
    private WebImageView imgEquipoVisitante;
    private TextView lblEquipoVisitante;
    
    /**
     * Takes already-found views, so callers that have their own references can skip the id
     * lookups.
     */
    public PartidoViewHolder(Context context, WebImageView imgEquipoLocal, TextView lblEquipoLocal, 
                                                                                 TextView lblGoles, 
                                                                                 TextView lblMarcador, 
                                                                                 TextView lblPenales, 
                                                                                 TextView lblMarcadorPenales, 
                                                                                 WebImageView imgEquipoVisitante, 
                                                                                 TextView lblEquipoVisitante) {
        super();
        
        this.context = context;
        this.imgEquipoLocal = imgEquipoLocal;
        this.lblEquipoLocal = lblEquipoLocal;
        this.lblGoles = lblGoles;
        this.lblMarcador = lblMarcador;
        this.lblPenales = lblPenales;
        this.lblMarcadorPenales = lblMarcadorPenales;
        this.imgEquipoVisitante = imgEquipoVisitante;
        this.lblEquipoVisitante = lblEquipoVisitante;        
        
    }
    
    /**
     * Looks up each view by id inside v; an id missing from the layout leaves that field null, and
     * populate would then fail on it.
     */
    public PartidoViewHolder(Context context, View v) {
        
        this(context, (WebImageView)v.findViewById(R.id.imgEquipoLocal), 
                (TextView)v.findViewById(R.id.lblEquipoLocal), 
                (TextView)v.findViewById(R.id.lblGoles), 
                (TextView)v.findViewById(R.id.lblMarcador), 
                (TextView)v.findViewById(R.id.lblPenales), 
                (TextView)v.findViewById(R.id.lblMarcadorPenales), 
                (WebImageView)v.findViewById(R.id.imgEquipoVisitante), 
                (TextView)v.findViewById(R.id.lblEquipoVisitante)); 
        
    }
    
    public WebImageView getImgEquipoLocal() {
        return imgEquipoLocal;
    }    
    
    public TextView getLblEquipoLocal() {
        return lblEquipoLocal;
    }    
    
    public TextView getLblGoles() {
        return lblGoles;
    }    
    
    public TextView getLblMarcador() {
        return lblMarcador;
    }

    public TextView getLblPenales() {
        return lblPenales;
    }

    public TextView getLblMarcadorPenales() {
        return lblMarcadorPenales;
    }
    
    public WebImageView getImgEquipoVisitante() {
        return imgEquipoVisitante;
    }

    public TextView getLblEquipoVisitante() {
        return lblEquipoVisitante;
    }    
    
    /**
     * Every view is set or hidden on each call, so a recycled row keeps nothing from the match it
     * showed before.
     */
    public void populate(PartidoDto partido) {
        
        // Each logo URL is set before loadImage is called, so the image view fetches the new
        // team's logo and not the previous one.
        imgEquipoLocal.setImageUrl(partido.getEquipoLocal().getLogoGif());
        imgEquipoLocal.loadImage();
        imgEquipoVisitante.setImageUrl(partido.getEquipoVisitante().getLogoGif());
        imgEquipoVisitante.loadImage();   
        lblEquipoLocal.setText(partido.getEquipoLocal().getNombre());
        // The separate goals label is always hidden; the full score goes into lblMarcador instead.
        lblGoles.setVisibility(View.GONE);
        // For local goals 2 and visiting goals 1, the text is "2 ", then the separator string,
        // then " 1".
        lblMarcador.setText(new StringBuilder().append(partido.getEquipoLocal().getGoles()).append(" ")
                                               .append(context.getString(R.string.lbl_futbol_minxmin_separador_marcador))
                                               .append(" ").append(partido.getEquipoVisitante().getGoles()).toString());
        // Penalties are treated as present only when neither team's value equals the empty string.
        if(!"".equals(partido.getEquipoLocal().getPenalties()) && !"".equals(partido.getEquipoVisitante().getPenalties())) {
            // The penalty views are made visible again here, so a recycled row whose views
            // were hidden earlier shows them.
            lblPenales.setVisibility(View.VISIBLE);
            lblMarcadorPenales.setVisibility(View.VISIBLE);
            lblMarcadorPenales.setText(new StringBuilder().append(partido.getEquipoLocal().getPenalties()).append(" ")
                                                          .append(context.getString(R.string.lbl_futbol_minxmin_separador_marcador))
                                                          .append(" ").append(partido.getEquipoVisitante().getPenalties()).toString());
        } else {
            // Both penalty views are hidden together, so a row that showed a shootout earlier does
            // not keep the old penalty score.
            lblPenales.setVisibility(View.GONE);
            lblMarcadorPenales.setVisibility(View.GONE);
        }   
        lblEquipoVisitante.setText(partido.getEquipoVisitante().getNombre());
        
    }

}
