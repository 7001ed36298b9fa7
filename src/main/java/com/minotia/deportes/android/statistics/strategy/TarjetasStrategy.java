/*
 * Supplies the card-statistics table to a sectioned list. The constructor orders team and player
 * rows by TR, joins them into one flat list and prepares the legend. The adapter then asks for
 * sizes, layouts and sections, and calls setupItemView with flat positions that index into that
 * joined list. Sections are worked out from the holder's team and player counts, so they match the
 * flat list only while those counts equal what the constructor added.
 */
package com.minotia.deportes.android.statistics.strategy;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.Section;
import com.minotia.deportes.android.entity.statistics.ITarjetasData;
import com.minotia.deportes.android.entity.statistics.TarjetasPlayerData;
import com.minotia.deportes.android.entity.statistics.TarjetasStatisticsHolder;
import com.minotia.deportes.android.entity.statistics.TarjetasTeamData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TarjetasStrategy extends AStatisticStrategy {

    /**
     * Flat row list: all team rows first, then all player rows, each group in the order set by the
     * sort in the constructor.
     */
    private List<ITarjetasData> data;
    private TarjetasStatisticsHolder statisticsHolder;
    private List<Integer> legend;
    private Resources res;


    public TarjetasStrategy(TarjetasStatisticsHolder statisticsHolder, Resources res) {
        this.statisticsHolder = statisticsHolder;
        this.res = res;
        data = new ArrayList<ITarjetasData>();
        // Sorting runs before the addAll calls so the flat list takes on the order. The comparator
        // compares the second item's TR against the first, which gives descending order: TR values
        // 1, 4, 2 become 4, 2, 1.
        Collections.sort(this.statisticsHolder.getByTeam().getData(), new Comparator<TarjetasTeamData>() {
            @Override
            public int compare(TarjetasTeamData tarjetasTeamData, TarjetasTeamData tarjetasTeamData2) {
                return ((Integer) tarjetasTeamData2.getEstadisticasTarjetas().getTR()).compareTo(tarjetasTeamData.getEstadisticasTarjetas().getTR());
            }
        });

        Collections.sort(this.statisticsHolder.getByPlayer().getData(), new Comparator<TarjetasPlayerData>() {
            @Override
            public int compare(TarjetasPlayerData tarjetasTeamData, TarjetasPlayerData tarjetasTeamData2) {
                return ((Integer) tarjetasTeamData2.getEstadisticasTarjetas().getTR()).compareTo(tarjetasTeamData.getEstadisticasTarjetas().getTR());
            }
        });

        // Teams go in before players, and getSections relies on this when it starts the player
        // section at the team count.
        data.addAll(this.statisticsHolder.getByTeam().getData());
        data.addAll(this.statisticsHolder.getByPlayer().getData());
        setupLegend();
    }

    private void setupLegend() {
        legend = new ArrayList<Integer>();
        // Legend entries come in the order TA, TR, SA.
        legend.add(R.string.legend_ta);
        legend.add(R.string.legend_tr);
        legend.add(R.string.legend_sa);
    }

    @Override
    public View setupItemView(View convertView, int position) {
        TextView tvTarjetasEquipo = (TextView) convertView.findViewById(R.id.tvTarjetasEquipo);
        TextView tvTarjetasTa = (TextView) convertView.findViewById(R.id.tvTarjetasTa);
        TextView tvTarjetasSa = (TextView) convertView.findViewById(R.id.tvTarjetasSa);
        TextView tvTarjetasTr = (TextView) convertView.findViewById(R.id.tvTarjetasTr);

        // position is the flat index across both groups and must be below getListSize. With 3
        // teams, position 3 is the first player.
        ITarjetasData tarjetasData = data.get(position);
        TarjetasPlayerData.EstadisticasTarjetas statistics = tarjetasData.getStatistics();

        tvTarjetasEquipo.setText(tarjetasData.getDisplayName());
        tvTarjetasTa.setText(String.valueOf(statistics.getTA()));
        tvTarjetasSa.setText(String.valueOf(statistics.getSA()));
        tvTarjetasTr.setText(String.valueOf(statistics.getTR()));
        return convertView;
    }

    @Override
    public View setupHeaderView(View convertView, int position) {
        TextView textView = (TextView) convertView.findViewById(R.id.tvTarjetasEquipoHeader);
        // Only position 0 gets the team heading; every other position gets the player heading.
        if (position == 0) {
            textView.setText(R.string.statistics_tabla_descenso_teams);
        } else {
            textView.setText(R.string.statistics_goles_individual_player);
        }
        return convertView;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.statistic_tarjetas_item;
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.statistic_tarjetas_header;
    }

    @Override
    public int getListSize() {
        return data.size();
    }

    @Override
    public List<Integer> getLegendItems() {
        return legend;
    }

    @Override
    public List<Section> getSections() {
        List<Section> sections = new ArrayList<Section>();
        // The team section starts at 0 and has as many rows as there are teams, and the player
        // section starts right after it. With 3 teams and 5 players the sections are (0, 3) and
        // (3, 5).
        sections.add(new Section(0, statisticsHolder.getByTeam().getData().size(), res.getString(R.string.statistics_tarjetas_equipo)));
        sections.add(new Section(statisticsHolder.getByTeam().getData().size(), statisticsHolder.getByPlayer().getData().size(), res.getString(R.string.statistics_tarjetas_player)));
        return sections;
    }

    @Override
    public String getTableName(Resources res) {
        return res.getString(R.string.statistics_tarjetas);
    }
}
