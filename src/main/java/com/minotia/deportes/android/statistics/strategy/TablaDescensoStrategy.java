/*
 * Shows the relegation table. The constructor stores the entity and caches its row list in items.
 * setupItemView fills rank, team, TOT, JJ and COC from the cached row at a position. getListSize
 * and getSections size the single untitled section from the entity's list, and the header is
 * returned unchanged.
 */
package com.minotia.deportes.android.statistics.strategy;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.Section;
import com.minotia.deportes.android.entity.statistics.DataEstadisticasDescenso;
import com.minotia.deportes.android.entity.statistics.DataEstaditicaDescenso;
import com.minotia.deportes.android.entity.statistics.EstadisticaDescenso;

import java.util.ArrayList;
import java.util.List;

public class TablaDescensoStrategy extends AStatisticStrategy {

    private EstadisticaDescenso descenso;

    /**
     * Holds the list returned at construction. getListSize asks descenso again, so the row count
     * and the rows stay in step only while descenso keeps returning that same list.
     */
    private List<DataEstaditicaDescenso> items;

    List<Integer> legend;

    public TablaDescensoStrategy(EstadisticaDescenso descenso) {
        this.descenso = descenso;
        items = descenso.getDataEstaditica();
        setupLegend();
    }

    /**
     * Legend order is TOT, COC, JJ; getLegendItems returns this same list.
     */
    private void setupLegend() {
        legend = new ArrayList<>();
        legend.add(R.string.legend_tot);
        legend.add(R.string.legend_coc);
        legend.add(R.string.legend_jj);
    }

    @Override
    public View setupItemView(View v, int position) {
        TextView tvTablaDescensoNumber = (TextView) v.findViewById(R.id.tvTablaDescensoNumber);
        TextView tvTablaDescensoTeam = (TextView) v.findViewById(R.id.tvTablaDescensoTeam);
        TextView tvTablaDescensoTot = (TextView) v.findViewById(R.id.tvTablaDescensoTot);
        TextView tvTablaDescensoJj = (TextView) v.findViewById(R.id.tvTablaDescensoJj);
        TextView tvTablaDescensoCoc = (TextView) v.findViewById(R.id.tvTablaDescensoCoc);

        DataEstaditicaDescenso itemTabla = items.get(position);
        DataEstadisticasDescenso dataEstadisticas = itemTabla.getDataEstadisticas();

        // The rank comes from the row's NoPosition, not from the list position.
        tvTablaDescensoNumber.setText(String.valueOf(itemTabla.getNoPosition()));
        tvTablaDescensoTeam.setText(itemTabla.getNombreTeam());
        tvTablaDescensoTot.setText(String.valueOf(dataEstadisticas.getTOT()));
        tvTablaDescensoJj.setText(String.valueOf(dataEstadisticas.getJJ()));
        tvTablaDescensoCoc.setText(String.valueOf(dataEstadisticas.getCOC()));

        return v;
    }

    @Override
    public View setupHeaderView(View v, int position) {
        return v;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.statistic_tabla_descenso_item;
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.statistic_tabla_descenso_header;
    }

    @Override
    public int getListSize() {
        return descenso.getDataEstaditica().size();
    }

    @Override
    public List<Integer> getLegendItems() {
        return legend;
    }

    @Override
    public List<Section> getSections() {
        List<Section> sections = new ArrayList<>();
        // One section from row 0 covering all rows, with no title.
        sections.add(new Section(0, getListSize(), ""));
        return sections;
    }

    @Override
    public String getTableName(Resources res) {
        return res.getString(R.string.statistics_tabla_descenso);
    }
}
