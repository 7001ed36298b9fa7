/*
 * Shows a table of referee statistics. The constructor keeps the source data and builds the
 * legend. getListSize and getSections expose one untitled section that covers every row, and
 * setupItemView fills a row view from the record at that position. The header layout needs no
 * per-position text, so setupHeaderView returns it unchanged.
 */
package com.minotia.deportes.android.statistics.strategy;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.Section;
import com.minotia.deportes.android.entity.statistics.Arbitro;
import com.minotia.deportes.android.entity.statistics.StadisticArbitro;

import java.util.ArrayList;
import java.util.List;

public class ArbitroStrategy extends AStatisticStrategy {

    private StadisticArbitro stadisticArbitro;
    private List<Integer> legend;

    public ArbitroStrategy(StadisticArbitro stadisticArbitro) {
        this.stadisticArbitro = stadisticArbitro;
        setupLegend();
    }

    /**
     * Legend string ids in display order. The list is built once for each strategy, and
     * getLegendItems returns this same list to every caller.
     */
    private void setupLegend() {
        legend = new ArrayList<>();
        legend.add(R.string.legend_ja);
        legend.add(R.string.legend_tec_exp);
        legend.add(R.string.legend_amon);
        legend.add(R.string.legend_pe);
        legend.add(R.string.legend_exp);
    }

    @Override
    public View setupItemView(View v, int position) {
        // Views are looked up on every call, so the view passed in must be inflated from
        // getItemLayoutId(); otherwise findViewById returns null and the setText calls below fail.
        TextView tvArbitro = (TextView) v.findViewById(R.id.tvArbitro);
        TextView tvArbitroJa = (TextView) v.findViewById(R.id.tvArbitroJa);
        TextView tvArbitroAmon = (TextView) v.findViewById(R.id.tvArbitroAmon);
        TextView tvArbitroExp = (TextView) v.findViewById(R.id.tvArbitroExp);
        TextView tvArbitroTecExp = (TextView) v.findViewById(R.id.tvArbitroTecExp);
        TextView tvArbitroPe = (TextView) v.findViewById(R.id.tvArbitroPe);

        // position indexes straight into the data list, so it must be below getListSize(); an
        // out-of-range value throws IndexOutOfBoundsException.
        Arbitro arbitro = stadisticArbitro.getData().get(position);
        Arbitro.EstadisticasArbitro estadisticasArbitro = arbitro.getEstadisticasArbitro();

        tvArbitro.setText(arbitro.getNameArbitro());
        // Counts go through String.valueOf because setText(int) would treat a plain int as a
        // string resource id.
        tvArbitroJa.setText(String.valueOf(estadisticasArbitro.getJA()));
        tvArbitroAmon.setText(String.valueOf(estadisticasArbitro.getAMON()));
        tvArbitroExp.setText(String.valueOf(estadisticasArbitro.getEXP()));
        tvArbitroTecExp.setText(String.valueOf(estadisticasArbitro.getTECEXP()));
        tvArbitroPe.setText(String.valueOf(estadisticasArbitro.getPE()));

        return v;
    }

    @Override
    public View setupHeaderView(View v, int position) {
        return v;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.statistic_arbitro_item;
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.statistic_arbitro_header;
    }

    @Override
    public int getListSize() {
        return stadisticArbitro.getData().size();
    }

    @Override
    public List<Integer> getLegendItems() {
        return legend;
    }

    @Override
    public List<Section> getSections() {
        List<Section> sections = new ArrayList<>();
        // The first argument is the start row and the second the row count, as the two-section
        // table shows; for example, 12 referees give Section(0, 12, "") with no title.
        sections.add(new Section(0, getListSize(), ""));
        return sections;
    }

    @Override
    public String getTableName(Resources res) {
        return res.getString(R.string.statistics_arbitros);
    }
}
