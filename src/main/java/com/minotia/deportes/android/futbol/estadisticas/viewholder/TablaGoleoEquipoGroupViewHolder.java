/*
 * Binds a group entry of the TablaGoleoEquipo list. The View constructor finds two labels in the
 * group's view, and populate copies the group's getTipoGoleo and getTipoGoles values into them.
 */
package com.minotia.deportes.android.futbol.estadisticas.viewholder;

import android.view.View;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.futbol.estadisticas.dto.GrupoTablaGoleoEquipoDto;

public class TablaGoleoEquipoGroupViewHolder {
    private TextView lblTipoGoleo;
    private TextView lblTipoGoles;
    
    public TablaGoleoEquipoGroupViewHolder(TextView lblTipoGoleo, TextView lblTipoGoles) {
        this.lblTipoGoleo = lblTipoGoleo;
        this.lblTipoGoles = lblTipoGoles;
    }
    
    /**
     * No container is kept or exposed here, unlike the row holders; only the two labels are
     * resolved.
     */
    public TablaGoleoEquipoGroupViewHolder(View v) {
        this(
                (TextView)v.findViewById(R.id.lblTipoGoleo),
                (TextView)v.findViewById(R.id.lblTipoGoles));
    }
    
    public void populate(GrupoTablaGoleoEquipoDto grupo) {
        this.lblTipoGoleo.setText(grupo.getTipoGoleo());
        this.lblTipoGoles.setText(grupo.getTipoGoles());
    }
}
