/*
 * Binds one row of the TablaGeneral list. The View constructor resolves the row layout and ten
 * labels, and populate copies an EquipoTablaGeneralDto into them one getter per label. Every value
 * other than the team name is shown through String.valueOf. Nothing is computed here: each column
 * shows exactly the figure the DTO provides.
 */
package com.minotia.deportes.android.futbol.estadisticas.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.futbol.estadisticas.dto.EquipoTablaGeneralDto;

public class TablaGeneralListItemViewHolder {
    /**
     * Container of the row, exposed through getLyoTablaGeneralRow; populate leaves it unchanged.
     */
    private LinearLayout lyoTablaGeneralRow;
    private TextView lblPos;
    private TextView lblEquipo;
    private TextView lblJj;
    private TextView lblJg;
    private TextView lblJe;
    private TextView lblJp;
    private TextView lblGf;
    private TextView lblGc;
    private TextView lblDif;
    private TextView lblPts;
    
    /**
     * Arguments must follow the field order. All ten labels share the type TextView, so swapping
     * two still compiles but puts values under the wrong columns.
     */
    public TablaGeneralListItemViewHolder(LinearLayout lyoTablaGeneralRow, TextView lblPos, TextView lblEquipo, TextView lblJj, TextView lblJg, TextView lblJe, TextView lblJp, TextView lblGf, TextView lblGc, TextView lblDif, TextView lblPts) {
        this.lyoTablaGeneralRow = lyoTablaGeneralRow;
        this.lblPos = lblPos;
        this.lblEquipo = lblEquipo;
        this.lblJj = lblJj;
        this.lblJg = lblJg;
        this.lblJe = lblJe;
        this.lblJp = lblJp;
        this.lblGf = lblGf;
        this.lblGc = lblGc;
        this.lblDif = lblDif;
        this.lblPts = lblPts;
    }
    
    /**
     * Looks up in the row View, so each list row resolves its own copies of these ids.
     */
    public TablaGeneralListItemViewHolder(View v) {
        this(
                (LinearLayout)v.findViewById(R.id.lyoTablaGeneralRow),
                (TextView)v.findViewById(R.id.lblPos),
                (TextView)v.findViewById(R.id.lblEquipo),
                (TextView)v.findViewById(R.id.lblJj),
                (TextView)v.findViewById(R.id.lblJg),
                (TextView)v.findViewById(R.id.lblJe),
                (TextView)v.findViewById(R.id.lblJp),
                (TextView)v.findViewById(R.id.lblGf),
                (TextView)v.findViewById(R.id.lblGc),
                (TextView)v.findViewById(R.id.lblDif),
                (TextView)v.findViewById(R.id.lblPts));
    }
    
    /**
     * Mapping by getter: lblPos gets getPosition, lblJj getJuegosJugados, lblJg getJuegosGanados,
     * lblJe getJuegosEmpatados, lblJp getJuegosPerdidos, lblGf getGolesFavor, lblGc
     * getGolesContra, lblDif getDiferenciaGoles, lblPts getPuntos. Reordering these lines is
     * harmless, but pairing a label with the wrong getter shows a value under the wrong column.
     */
    public void populate(EquipoTablaGeneralDto equipoTablaGeneral) {
        this.lblPos.setText(String.valueOf(equipoTablaGeneral.getPosition()));
        this.lblEquipo.setText(equipoTablaGeneral.getName());
        this.lblJj.setText(String.valueOf(equipoTablaGeneral.getJuegosJugados()));
        this.lblJg.setText(String.valueOf(equipoTablaGeneral.getJuegosGanados()));
        this.lblJe.setText(String.valueOf(equipoTablaGeneral.getJuegosEmpatados()));
        this.lblJp.setText(String.valueOf(equipoTablaGeneral.getJuegosPerdidos()));
        this.lblGf.setText(String.valueOf(equipoTablaGeneral.getGolesFavor()));
        this.lblGc.setText(String.valueOf(equipoTablaGeneral.getGolesContra()));
        // The difference is read from the DTO, not derived here from getGolesFavor and
        // getGolesContra.
        this.lblDif.setText(String.valueOf(equipoTablaGeneral.getDiferenciaGoles()));
        this.lblPts.setText(String.valueOf(equipoTablaGeneral.getPuntos()));
    }
    
    public LinearLayout getLyoTablaGeneralRow() {
        return lyoTablaGeneralRow;
    }
}
