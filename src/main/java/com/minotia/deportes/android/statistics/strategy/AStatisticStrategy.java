/*
 * Defines what each statistics table gives the shared list code: a row count, a title, legend
 * string ids, item and header layout ids, row ranges grouped into sections, and how to fill an
 * item or header view for a position.
 */
package com.minotia.deportes.android.statistics.strategy;

import android.content.res.Resources;
import android.view.View;

import com.minotia.deportes.android.adapters.Section;

import java.util.List;

public abstract class AStatisticStrategy {

    public abstract int getListSize();

    public abstract String getTableName(Resources res);

    public abstract List<Integer> getLegendItems();

    public abstract View setupItemView(View v, int position);

    public abstract int getHeaderLayoutId();

    public abstract int getItemLayoutId();

    public abstract List<Section> getSections();

    public abstract View setupHeaderView(View v, int position);
}
