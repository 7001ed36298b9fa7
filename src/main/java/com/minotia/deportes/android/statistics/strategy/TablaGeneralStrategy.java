/*
 * Shows the general standings table. The constructor keeps the statistics and builds an
 * eight-entry legend. setupItemView fetches the record at a position and writes rank, team and
 * eight numeric columns into the row view. getSections wraps every row in one untitled section,
 * and the header view is returned unchanged.
 */
package com.minotia.deportes.android.statistics.strategy;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.Section;
import com.minotia.deportes.android.entity.statistics.DataEstadisticaGeneral;
import com.minotia.deportes.android.entity.statistics.DataEstadisticasGeneral;
import com.minotia.deportes.android.entity.statistics.TablaGeneralStatistics;

import java.util.ArrayList;
import java.util.List;

public class TablaGeneralStrategy extends AStatisticStrategy {

    private TablaGeneralStatistics statistics;

    private List<Integer> legend;

    public TablaGeneralStrategy(TablaGeneralStatistics statistics) {
        this.statistics = statistics;
        // The list is created here, before setupLegend, because setupLegend only appends; calling
        // setupLegend again would add every entry a second time.
        legend = new ArrayList<>();
        setupLegend();
    }

    private void setupLegend() {
        // This order is the order callers receive from getLegendItems.
        legend.add(R.string.legend_jj);
        legend.add(R.string.legend_gf);
        legend.add(R.string.legend_jg);
        legend.add(R.string.legend_gc);
        legend.add(R.string.legend_je);
        legend.add(R.string.legend_dif);
        legend.add(R.string.legend_jp);
        legend.add(R.string.legend_pts);
    }

    @Override
    public View setupItemView(View v, int position) {
        // The record is read before any view lookup, so an out-of-range position throws before the
        // row view is touched.
        DataEstadisticaGeneral estadistica = statistics.getDataEstadistica().get(position);

        TextView tvTablaGeneralNumber = (TextView) v.findViewById(R.id.tvTablaGeneralNumber);
        TextView tvTablaGeneralTeam = (TextView) v.findViewById(R.id.tvTablaGeneralTeam);
        TextView tvTablaGeneralJj = (TextView) v.findViewById(R.id.tvTablaGeneralJj);
        TextView tvTablaGeneralJg = (TextView) v.findViewById(R.id.tvTablaGeneralJg);
        TextView tvTablaGeneralJe = (TextView) v.findViewById(R.id.tvTablaGeneralJe);
        TextView tvTablaGeneralJp = (TextView) v.findViewById(R.id.tvTablaGeneralJp);
        TextView tvTablaGeneralGf = (TextView) v.findViewById(R.id.tvTablaGeneralGf);
        TextView tvTablaGeneralGc = (TextView) v.findViewById(R.id.tvTablaGeneralGc);
        TextView tvTablaGeneralDif = (TextView) v.findViewById(R.id.tvTablaGeneralDif);
        TextView tvTablaGeneralPts = (TextView) v.findViewById(R.id.tvTablaGeneralPts);

        // Rank comes from the record's getPosition(), not from the list index passed in.
        tvTablaGeneralNumber.setText(String.valueOf(estadistica.getPosition()));
        tvTablaGeneralTeam.setText(estadistica.getNameTeam());

        DataEstadisticasGeneral dataEstadisticasGeneral = estadistica.getDataEstadisticas();

        tvTablaGeneralJj.setText(String.valueOf(dataEstadisticasGeneral.getJJ()));
        tvTablaGeneralJg.setText(String.valueOf(dataEstadisticasGeneral.getJG()));
        tvTablaGeneralJe.setText(String.valueOf(dataEstadisticasGeneral.getJE()));
        tvTablaGeneralJp.setText(String.valueOf(dataEstadisticasGeneral.getJP()));
        tvTablaGeneralGf.setText(String.valueOf(dataEstadisticasGeneral.getGF()));
        tvTablaGeneralGc.setText(String.valueOf(dataEstadisticasGeneral.getGC()));
        // DIF is read as supplied by the data, not worked out here from GF and GC.
        tvTablaGeneralDif.setText(String.valueOf(dataEstadisticasGeneral.getDIF()));
        tvTablaGeneralPts.setText(String.valueOf(dataEstadisticasGeneral.getPTS()));

        return v;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.statistic_tabla_general_item;
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.statistic_tabla_general_header;
    }

    @Override
    public int getListSize() {
        return statistics.getDataEstadistica().size();
    }

    @Override
    public List<Integer> getLegendItems() {
        return legend;
    }

    @Override
    public View setupHeaderView(View v, int position) {
        return v;
    }

    @Override
    public List<Section> getSections() {
        List<Section> sections = new ArrayList<>();
        // For example, 18 teams give Section(0, 18, "").
        sections.add(new Section(0, getListSize(), ""));
        return sections;
    }

    @Override
    public String getTableName(Resources res) {
        return res.getString(R.string.statistics_tabla_general);
    }
}
