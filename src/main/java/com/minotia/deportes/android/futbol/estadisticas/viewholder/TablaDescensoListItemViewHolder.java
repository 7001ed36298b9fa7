/*
 * Binds one row of the TablaDescenso list. The View constructor resolves the row layout and five
 * labels once, and populate writes an EquipoTablaDescensoDto into them. Position, points and games
 * played are turned into text with String.valueOf. The percentage goes through StringUtil.format
 * with a pattern supplied by the caller, so the rows of one list can share a single format.
 */
package com.minotia.deportes.android.futbol.estadisticas.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.futbol.estadisticas.dto.EquipoTablaDescensoDto;

public class TablaDescensoListItemViewHolder {
    private LinearLayout lyoTablaDescensoRow;
    private TextView lblPos;
    private TextView lblEquipo;
    private TextView lblTotPts;
    private TextView lblJj;
    private TextView lblCoc;
    
    public TablaDescensoListItemViewHolder(LinearLayout lyoTablaDescensoRow, TextView lblPos, TextView lblEquipo, TextView lblTotPts, TextView lblJj, TextView lblCoc) {
        this.lyoTablaDescensoRow = lyoTablaDescensoRow;
        this.lblPos = lblPos;
        this.lblEquipo = lblEquipo;
        this.lblTotPts = lblTotPts;
        this.lblJj = lblJj;
        this.lblCoc = lblCoc;
    }
    
    /**
     * Lookups run against the given row View, not an Activity, so the same ids can appear once in
     * every row.
     */
    public TablaDescensoListItemViewHolder(View v) {
        this(
                (LinearLayout)v.findViewById(R.id.lyoTablaDescensoRow),
                (TextView)v.findViewById(R.id.lblPos),
                (TextView)v.findViewById(R.id.lblEquipo),
                (TextView)v.findViewById(R.id.lblTotPts),
                (TextView)v.findViewById(R.id.lblJj),
                (TextView)v.findViewById(R.id.lblCoc));
    }
    
    /**
     * Only the lblCoc column depends on cocFormat; the other four labels come straight from the
     * DTO.
     */
    public void populate(EquipoTablaDescensoDto equipoTablaDescenso, String cocFormat) {
        this.lblPos.setText(String.valueOf(equipoTablaDescenso.getPosition()));
        this.lblEquipo.setText(equipoTablaDescenso.getName());
        this.lblTotPts.setText(String.valueOf(equipoTablaDescenso.getTotalPts()));
        this.lblJj.setText(String.valueOf(equipoTablaDescenso.getJuegosJugados()));
        this.lblCoc.setText(StringUtil.format(equipoTablaDescenso.getPorcentaje(), cocFormat));
    }
    
    /**
     * populate never touches the row container, so any change to it is left to the caller.
     */
    public LinearLayout getLyoTablaDescensoRow() {
        return lyoTablaDescensoRow;
    }
}
