/*
 * Shows the individual scorer table. The constructor keeps the goals-by-player data and builds a
 * two-entry legend. setupItemView fills one row from the player record at a position. getSections
 * wraps all rows in a single untitled section, and the header needs no changes.
 */
package com.minotia.deportes.android.statistics.strategy;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.Section;
import com.minotia.deportes.android.entity.statistics.PlayerData;
import com.minotia.deportes.android.entity.statistics.StadisticGoalsByPlayer;

import java.util.ArrayList;
import java.util.List;

public class GoleoIndividualStrategy extends AStatisticStrategy {

    private StadisticGoalsByPlayer goalsByPlayer;

    private List<Integer> legend;

    public GoleoIndividualStrategy(StadisticGoalsByPlayer goalsByPlayer) {
        this.goalsByPlayer = goalsByPlayer;
        setupLegend();
    }

    /**
     * Legend order is GO then PE, and getLegendItems returns this same list on each call.
     */
    private void setupLegend() {
        legend = new ArrayList<>();
        legend.add(R.string.legend_go);
        legend.add(R.string.legend_pe);
    }

    @Override
    public View setupItemView(View v, int position) {
        TextView tvGolesIndividualNumber = (TextView) v.findViewById(R.id.tvGolesIndividualNumber);
        TextView tvGolesIndividualPlayer = (TextView) v.findViewById(R.id.tvGolesIndividualPlayer);
        TextView tvGolesIndividualTeam = (TextView) v.findViewById(R.id.tvGolesIndividualTeam);
        TextView tvGolesIndividualGo = (TextView) v.findViewById(R.id.tvGolesIndividualGo);
        TextView tvGolesIndividualPe = (TextView) v.findViewById(R.id.tvGolesIndividualPe);

        PlayerData dataPlayer = goalsByPlayer.getData().get(position);

        // The rank shown comes from the record's own NoPosition, not from the list position, so it
        // follows the order of the source data.
        tvGolesIndividualNumber.setText(String.valueOf(dataPlayer.getNoPosition()));
        tvGolesIndividualPlayer.setText(dataPlayer.getDisplayName());
        // Reads the name through the nested team object, so each player record needs a team set or
        // this line throws.
        tvGolesIndividualTeam.setText(dataPlayer.getTeamPlayer().getNombreTeam());
        tvGolesIndividualGo.setText(String.valueOf(dataPlayer.getEstadisticasPlayer().getGA()));
        tvGolesIndividualPe.setText(String.valueOf(dataPlayer.getEstadisticasPlayer().getPE()));

        return v;
    }

    @Override
    public View setupHeaderView(View v, int position) {
        return v;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.statistic_goleo_individual_item;
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.statistic_goleo_individual_header;
    }

    @Override
    public int getListSize() {
        // A null data list counts as zero rows, so getSections then returns Section(0, 0, "").
        return goalsByPlayer.getData() != null ? goalsByPlayer.getData().size() : 0;
    }

    @Override
    public List<Integer> getLegendItems() {
        return legend;
    }

    @Override
    public List<Section> getSections() {
        List<Section> sections = new ArrayList<>();
        sections.add(new Section(0, getListSize(), ""));
        return sections;
    }

    @Override
    public String getTableName(Resources res) {
        return res.getString(R.string.statistics_goleo_individual);
    }
}
