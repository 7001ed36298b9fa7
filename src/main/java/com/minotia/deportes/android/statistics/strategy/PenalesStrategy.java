/*
 * Shows the penalties table. The constructor sorts the source rows by PP and then builds the
 * legend. setupItemView shows player, team, PP and the first character of A_F for the row at a
 * position. getSections covers all rows with one untitled section, and the header is returned
 * unchanged.
 */
package com.minotia.deportes.android.statistics.strategy;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.Section;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.entity.statistics.PenalesData;
import com.minotia.deportes.android.entity.statistics.StadisticPenales;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PenalesStrategy extends AStatisticStrategy {

    private StadisticPenales penales;

    private List<Integer> legend;

    public PenalesStrategy(StadisticPenales penales) {
        this.penales = penales;

        // Sorts the shared data list in place, so the caller's object is reordered too. PP is
        // compared as a number.
        Collections.sort(this.penales.getData(), new Comparator<PenalesData>() {
            @Override
            public int compare(PenalesData lhs, PenalesData rhs) {
                // Ascending numeric order, smallest PP first. For example "3" sorts before "10",
                // where plain string comparison would put "10" first.
                return Integer.valueOf(StringUtil.toInt(lhs.getEstadisticasPenales().getPP()))
                        .compareTo(StringUtil.toInt(rhs.getEstadisticasPenales().getPP()));
            }
        });

        setupLegend();
    }

    /**
     * Legend order is PP then AF, and the same list is returned on each call.
     */
    private void setupLegend() {
        legend = new ArrayList<>();
        legend.add(R.string.legend_pp);
        legend.add(R.string.legend_af);
    }

    @Override
    public View setupItemView(View v, int position) {
        TextView tvPenalesJugador = (TextView) v.findViewById(R.id.tvPenalesJugador);
        TextView tvPenalesTeam = (TextView) v.findViewById(R.id.tvPenalesTeam);
        TextView tvPenalesPp = (TextView) v.findViewById(R.id.tvPenalesPp);
        TextView tvPenalesAf = (TextView) v.findViewById(R.id.tvPenalesAf);

        PenalesData penalesData = penales.getData().get(position);
        tvPenalesJugador.setText(penalesData.getDisplayName());
        tvPenalesTeam.setText(penalesData.getTeamPlayer().getNameTeam());
        // PP is shown as the raw string, while the sort above used its parsed value.
        tvPenalesPp.setText(penalesData.getEstadisticasPenales().getPP());
        // Only the first character of A_F is shown, so A_F must hold at least one character or
        // subSequence throws IndexOutOfBoundsException.
        tvPenalesAf.setText(penalesData.getEstadisticasPenales().getA_F().subSequence(0 ,1));

        return v;
    }

    @Override
    public View setupHeaderView(View v, int position) {
        return v;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.statistic_penales_item;
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.statistic_penales_header;
    }

    @Override
    public int getListSize() {
        return penales.getData().size();
    }

    @Override
    public List<Integer> getLegendItems() {
        return legend;
    }

    @Override
    public List<Section> getSections() {
        List<Section> sections = new ArrayList<>();
        // One section from row 0 spanning every sorted row, with an empty title.
        sections.add(new Section(0, getListSize(), ""));
        return sections;
    }

    @Override
    public String getTableName(Resources res) {
        return res.getString(R.string.statistics_penales);
    }
}
