/*
 * Wraps the three title-bar labels of a statistics screen, either passed in directly or looked up
 * in an Activity. It clears them on construction so they show nothing until populate runs.
 * populate fills jornada and torneo from any BaseTablaEstadisticaDto. The table-name label is not
 * set there; the caller writes it through getLblNombreTabla. TablaGeneralViewHolder extends this
 * class with one more label.
 */
package com.minotia.deportes.android.futbol.estadisticas.viewholder;

import android.app.Activity;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.futbol.estadisticas.dto.BaseTablaEstadisticaDto;

public class BarraTituloViewHolder {

    private TextView lblNombreTabla;
    private TextView lblNombreJornada;
    private TextView lblNombreTorneo;
    
    public BarraTituloViewHolder(TextView lblNombreTabla, TextView lblNombreJornada, TextView lblNombreTorneo) {
        this.lblNombreTabla = lblNombreTabla;
        this.lblNombreJornada = lblNombreJornada;
        this.lblNombreTorneo = lblNombreTorneo;
        
        // Clearing lives in this constructor, so the Activity constructor, which delegates here,
        // clears too.
        this.lblNombreTabla.setText("");
        this.lblNombreJornada.setText("");
        this.lblNombreTorneo.setText("");
    }
    
    public BarraTituloViewHolder(Activity activity) {
        // An id absent from the Activity's layout gives null, and the setText calls in the
        // delegated constructor then throw.
        this(
                (TextView)activity.findViewById(R.id.lblNombreTabla),
                (TextView)activity.findViewById(R.id.lblNombreJornada),
                (TextView)activity.findViewById(R.id.lblNombreTorneo));
    }
    
    public void populate(BaseTablaEstadisticaDto tabla) {
        this.lblNombreJornada.setText(tabla.getJornada());
        this.lblNombreTorneo.setText(tabla.getTorneo());
    }
    
    public TextView getLblNombreTabla() {
        return lblNombreTabla;
    }

    public TextView getLblNombreJornada() {
        return lblNombreJornada;
    }

    public TextView getLblNombreTorneo() {
        return lblNombreTorneo;
    }
}
