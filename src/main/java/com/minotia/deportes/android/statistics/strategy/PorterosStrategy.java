/*
 * Shows the goalkeepers table. The constructor keeps the data and builds a three-entry legend.
 * setupItemView reads the record at a position from getDataEstadistica() and fills name, team,
 * minutes, goals and average. getSections returns one untitled section over all rows, and the
 * header is returned unchanged.
 */
package com.minotia.deportes.android.statistics.strategy;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.Section;
import com.minotia.deportes.android.entity.statistics.PorterosData;
import com.minotia.deportes.android.entity.statistics.StadisticPorteros;

import java.util.ArrayList;
import java.util.List;

public class PorterosStrategy extends AStatisticStrategy {

    private StadisticPorteros porteros;

    private List<Integer> legend;

    public PorterosStrategy(StadisticPorteros porteros) {
        this.porteros = porteros;
        setupLegend();
    }

    /**
     * Legend order is MIN, PROM, GO; getLegendItems hands out this same list.
     */
    private void setupLegend() {
        legend = new ArrayList<>();
        legend.add(R.string.legend_min);
        legend.add(R.string.legend_prom);
        legend.add(R.string.legend_go);
    }

    @Override
    public View setupItemView(View v, int position) {
        TextView tvPortero = (TextView) v.findViewById(R.id.tvPortero);
        TextView tvPorteroTeam = (TextView) v.findViewById(R.id.tvPorteroTeam);
        TextView tvPorteroMin = (TextView) v.findViewById(R.id.tvPorteroMin);
        TextView tvPorteroGoles = (TextView) v.findViewById(R.id.tvPorteroGoles);
        TextView tvPorteroPromedio = (TextView) v.findViewById(R.id.tvPorteroPromedio);

        // position must be below getListSize(), which reads the same list; a larger value throws
        // IndexOutOfBoundsException.
        PorterosData apDatum = porteros.getDataEstadistica().get(position);
        PorterosData.EstadisticasPlayer estadisticasPlayer = apDatum.getEstadisticasPlayer();

        tvPortero.setText(apDatum.getNamePlayer());
        // Each record needs a team object, because the team name is read through it.
        tvPorteroTeam.setText(apDatum.getTeamPlayer().getNombreTeam());
        // Values go through String.valueOf so setText receives text and does not treat a number as
        // a resource id.
        tvPorteroMin.setText(String.valueOf(estadisticasPlayer.getMINUTOS()));
        tvPorteroGoles.setText(String.valueOf(estadisticasPlayer.getGOLES()));
        tvPorteroPromedio.setText(String.valueOf(estadisticasPlayer.getPROMEDIO()));
        return v;
    }

    @Override
    public View setupHeaderView(View v, int position) {
        return v;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.statistic_porteros_item;
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.statistic_porteros_header;
    }

    @Override
    public int getListSize() {
        return porteros.getDataEstadistica().size();
    }

    @Override
    public List<Integer> getLegendItems() {
        return legend;
    }

    @Override
    public List<Section> getSections() {
        List<Section> sections = new ArrayList<>();
        // For example, 18 goalkeepers give Section(0, 18, "").
        sections.add(new Section(0, getListSize(), ""));
        return sections;
    }

    @Override
    public String getTableName(Resources res) {
        return res.getString(R.string.statistics_porteros);
    }
}
