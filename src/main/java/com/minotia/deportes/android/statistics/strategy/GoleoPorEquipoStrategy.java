/*
 * Shows the team goals table as two blocks in one flat list. The constructor appends the
 * best-offence teams and then the best-defence teams into goals. setupItemView uses the size of
 * the offensive list as the boundary that decides which figure a row shows. getSections uses the
 * same boundary to split the rows into a goals-for section and a goals-against section.
 */
package com.minotia.deportes.android.statistics.strategy;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.Section;
import com.minotia.deportes.android.entity.statistics.Goal;
import com.minotia.deportes.android.entity.statistics.StadisticGoalsByTeam;

import java.util.ArrayList;
import java.util.List;

public class GoleoPorEquipoStrategy extends AStatisticStrategy {

    private StadisticGoalsByTeam goalsByTeam;
    private List<Goal> goals;
    /**
     * Kept only to build the section titles in getSections.
     */
    private Resources res;

    public GoleoPorEquipoStrategy(StadisticGoalsByTeam goalsByTeam, Resources res) {
        this.goalsByTeam = goalsByTeam;
        this.res = res;
        goals = new ArrayList<>();

        // Order matters: offensive rows must come first, because setupItemView and getSections
        // treat indices below the offensive size as goals-for. With 5 offensive and 5 defensive
        // teams, rows 0 to 4 show GF and rows 5 to 9 show GC.
        goals.addAll(goalsByTeam.getGoleo_ofensivo_mejores().getTotal());
        goals.addAll(goalsByTeam.getGoleo_defensivo_mejores().getTotal());
    }

    @Override
    public View setupItemView(View v, int position) {
        TextView tvGoleoEquipo = (TextView) v.findViewById(R.id.tvGoleoEquipo);
        TextView tvGoleoEquipoGoles = (TextView) v.findViewById(R.id.tvGoleoEquipoGoles);

        Goal goal= goals.get(position);

        tvGoleoEquipo.setText(goal.getNameTeam());
        // Offensive rows show goals for, defensive rows (from the offensive list's size on) goals against.
        tvGoleoEquipoGoles.setText(String.valueOf(position < goalsByTeam.getGoleo_ofensivo_mejores().getTotal().size() ? goal.getGF() : goal.getGC()));
        return v;
    }

    @Override
    public View setupHeaderView(View v, int position) {
        TextView tvGoleoEquipoGoles = (TextView) v.findViewById(R.id.tvGoleoEquipoGolesHeader);
        // Position 0 gets the goals-for label and any other value gets the goals-against label.
        if(position == 0) {
            tvGoleoEquipoGoles.setText(R.string.statistics_goleo_equipos_goles_favor);
        } else {
            tvGoleoEquipoGoles.setText(R.string.statistics_goleo_equipos_goles_contra);
        }

        return v;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.statistic_goleo_equipo_item;
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.statistic_goleo_equipo_header;
    }

    @Override
    public int getListSize() {
        return goals.size();
    }

    @Override
    public List<Integer> getLegendItems() {
        // This table has no legend; callers get null here, not an empty list.
        return null;
    }

    /**
     * toUpperCase() without a Locale uses the device default locale, which is why the lint check
     * is suppressed.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public List<Section> getSections() {
        List<Section> sections = new ArrayList<>();

        sections.add(new Section(0, goalsByTeam.getGoleo_ofensivo_mejores().getTotal().size(), res.getString(R.string.statistics_goleo_equipos_goles_favor).toUpperCase()));
        // The second section starts where the first ends. With 5 offensive and 4 defensive teams
        // this gives Section(0, 5, …) and Section(5, 4, …).
        sections.add(new Section(goalsByTeam.getGoleo_ofensivo_mejores().getTotal().size(), goalsByTeam.getGoleo_defensivo_mejores().getTotal().size(), res.getString(R.string.statistics_goleo_equipos_goles_contra).toUpperCase()));

        return sections;
    }

    @Override
    public String getTableName(Resources res) {
        return res.getString(R.string.statistics_goleo_por_equipos);
    }
}
