/*
 * Binds one team row of the TablaGoleoEquipo list, pairing a team name with its goal count. The
 * View constructor resolves the row layout and two labels. populate fills the labels and leaves
 * the layout to the caller through getLyoTablaGoleoEquipoRow.
 */
package com.minotia.deportes.android.futbol.estadisticas.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.futbol.estadisticas.dto.EquipoTablaGoleoEquiposDto;

public class TablaGoleoEquipoListItemViewHolder {
    private LinearLayout lyoTablaGoleoEquipoRow;
    private TextView lblEquipo;
    private TextView lblGoles;
    
    public TablaGoleoEquipoListItemViewHolder(LinearLayout lyoTablaGoleoEquipoRow, TextView lblEquipo, TextView lblGoles) {
        this.lyoTablaGoleoEquipoRow = lyoTablaGoleoEquipoRow;
        this.lblEquipo = lblEquipo;
        this.lblGoles = lblGoles;
    }
    
    /**
     * Lookups run in the row View, so every row resolves its own labels with the same ids.
     */
    public TablaGoleoEquipoListItemViewHolder(View v) {
        this(
                (LinearLayout)v.findViewById(R.id.lyoTablaGoleoEquipoRow),
                (TextView)v.findViewById(R.id.lblEquipo),
                (TextView)v.findViewById(R.id.lblGoles));
    }
    
    public void populate(EquipoTablaGoleoEquiposDto equipo) {
        this.lblEquipo.setText(equipo.getName());
        // String.valueOf is needed: if getGoals returns an int, passing it straight to setText
        // would be taken as a string resource id.
        this.lblGoles.setText(String.valueOf(equipo.getGoals()));
    }
    
    public LinearLayout getLyoTablaGoleoEquipoRow() {
        return lyoTablaGoleoEquipoRow;
    }
}
