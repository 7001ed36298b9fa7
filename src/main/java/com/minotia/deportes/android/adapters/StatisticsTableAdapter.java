/*
 * Shows a window of a statistic strategy's rows: count rows beginning at startPos, with each view
 * laid out and filled by the strategy. Background colours alternate by absolute row index rather
 * than by position in the window, and the header view is built through the same strategy.
 */
package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.statistics.strategy.AStatisticStrategy;

/**
 * StatisticsTableAdapter: adapter for statistic content
 */

public class StatisticsTableAdapter extends BaseAdapter {
	
	private AStatisticStrategy statisticStrategy;
	private LayoutInflater inflater;
	/**
	 * Absolute index of the first strategy row in this window.
	 */
	private int startPos;
	/**
	 * Number of rows reported to the list, from the section's item count.
	 */
	private int count;

	public StatisticsTableAdapter(Context context, AStatisticStrategy statisticStrategy, int startPos, int count) {
		this.statisticStrategy = statisticStrategy;
		this.startPos = startPos;
		this.count = count;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Converts the local position to the strategy's absolute row; with startPos 10, local row
		// 2 becomes row 12, which is even and so gets the odd background.
		position += startPos;
		View view;
        if (convertView == null) {
            view = inflater.inflate(statisticStrategy.getItemLayoutId(), parent, false);
        } else {
            view = convertView;
        }
        // Alternating by absolute index keeps the striping continuous across sections.
        view.setBackgroundResource(position % 2 == 0 ? R.color.statistics_item_odd_bg : 
        	R.color.statitics_item_pair_bg);
        // The strategy may return a different view than the one passed in, and that returned view
        // is what the list shows.
        view = statisticStrategy.setupItemView(view, position);
        return view;
	}
	
	/**
	 * Reuses convertView when given, otherwise inflates the strategy's header layout, then lets
	 * the strategy fill it for the given position.
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
        	view = inflater.inflate(statisticStrategy.getHeaderLayoutId(), parent, false);
        }
        view = statisticStrategy.setupHeaderView(view, position);
        return view;
	}

	public AStatisticStrategy getStrategy() {
		return statisticStrategy;
	}
}
