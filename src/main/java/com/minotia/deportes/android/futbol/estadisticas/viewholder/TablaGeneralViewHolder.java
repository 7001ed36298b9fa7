/*
 * Adds a current-leader label to the title-bar holder for the TablaGeneral screen. The label is
 * cleared on construction like the inherited ones. populate fills it after the base class has set
 * jornada and torneo.
 */
package com.minotia.deportes.android.futbol.estadisticas.viewholder;

import android.app.Activity;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaGeneralDto;

public class TablaGeneralViewHolder extends BarraTituloViewHolder {
    
    private TextView lblLiderActual;
    
    public TablaGeneralViewHolder(TextView lblNombreTabla, TextView lblNombreJornada, TextView lblNombreTorneo, TextView lblLiderActual) {
        super(lblNombreTabla, lblNombreJornada, lblNombreTorneo);
        this.lblLiderActual = lblLiderActual;
        this.lblLiderActual.setText("");
    }
    
    public TablaGeneralViewHolder(Activity activity) {
        // The base constructor has already found and cleared the three title labels; only the
        // extra label is resolved here.
        super(activity);
        
        this.lblLiderActual = (TextView)activity.findViewById(R.id.lblLiderActual);
        this.lblLiderActual.setText("");
    }
    
    /**
     * This overloads rather than overrides the base populate, because the parameter type differs.
     * Through a BarraTituloViewHolder reference only the base method is reachable, and the leader
     * label then stays empty.
     */
    public void populate(TablaGeneralDto tabla) {
        super.populate(tabla);
        this.lblLiderActual.setText(tabla.getLiderActual());
    }
    
    public TextView getLblLiderActual() {
        return lblLiderActual;
    }
}
