/*
 * Binds one player row of the TablaGoleoIndividual list. The View constructor resolves a row
 * layout and nine labels, and populate writes the player's name, team, total goals and five
 * per-type goal counts. The position label is the only one populate does not write; callers reach
 * it through getLblPos and set it themselves. The row layout is likewise left to the caller
 * through its getter.
 */
package com.minotia.deportes.android.futbol.estadisticas.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.futbol.estadisticas.dto.JugadorGoleoIndividualDto;

public class TablaGoleoIndividualViewHolder {
    private LinearLayout lyoTablaGoleoIndividualRow;
    private TextView lblPos;
    private TextView lblJugador;
    private TextView lblEquipo;
    private TextView lblGol;
    private TextView lblPie;
    private TextView lblCab;
    private TextView lblFda;
    private TextView lblTlb;
    private TextView lblPen;
    
    /**
     * Argument order must match the field order. All nine labels share the type TextView, so a
     * swap compiles silently and shows figures under the wrong columns.
     */
    public TablaGoleoIndividualViewHolder(LinearLayout lyoTablaGoleoIndividualRow, TextView lblPos, TextView lblJugador, TextView lblEquipo, TextView lblGol, TextView lblPie, TextView lblCab, TextView lblFda, TextView lblTlb, TextView lblPen) {
        this.lyoTablaGoleoIndividualRow = lyoTablaGoleoIndividualRow;
        this.lblPos = lblPos;
        this.lblJugador = lblJugador;
        this.lblEquipo = lblEquipo;
        this.lblGol = lblGol;
        this.lblPie = lblPie;
        this.lblCab = lblCab;
        this.lblFda = lblFda;
        this.lblTlb = lblTlb;
        this.lblPen = lblPen;
    }
    
    public TablaGoleoIndividualViewHolder(View v) {
        this(
                (LinearLayout)v.findViewById(R.id.lyoTablaGoleoIndividualRow),
                (TextView)v.findViewById(R.id.lblPos),
                (TextView)v.findViewById(R.id.lblJugador),
                (TextView)v.findViewById(R.id.lblEquipo),
                (TextView)v.findViewById(R.id.lblGol),
                (TextView)v.findViewById(R.id.lblPie),
                (TextView)v.findViewById(R.id.lblCab),
                (TextView)v.findViewById(R.id.lblFda),
                (TextView)v.findViewById(R.id.lblTlb),
                (TextView)v.findViewById(R.id.lblPen));
    }
    
    /**
     * lblGol shows getTotalGoles exactly as the DTO holds it; it is not summed here from the five
     * per-type counts written below.
     */
    public void populate(JugadorGoleoIndividualDto jugador) {
        this.lblJugador.setText(jugador.getNombre());
        this.lblEquipo.setText(jugador.getNombreEquipo());
        this.lblGol.setText(String.valueOf(jugador.getTotalGoles()));
        this.lblPie.setText(String.valueOf(jugador.getGolesPie()));
        this.lblCab.setText(String.valueOf(jugador.getGolesCabeza()));
        this.lblFda.setText(String.valueOf(jugador.getGolesFueraDelArea()));
        this.lblTlb.setText(String.valueOf(jugador.getGolesTiroLibre()));
        this.lblPen.setText(String.valueOf(jugador.getGolesPenalti()));
    }
    
    public LinearLayout getLyoTablaGoleoIndividualRow() {
        return lyoTablaGoleoIndividualRow;
    }

    /**
     * Exposed because populate leaves this label untouched. If the same holder is populated again,
     * the earlier position text stays until the caller overwrites it.
     */
    public TextView getLblPos() {
        return lblPos;
    }    
}
