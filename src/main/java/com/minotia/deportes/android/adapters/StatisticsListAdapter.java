/*
 * Shows a list of statistic keys as localized names, one text row each, using a view holder stored
 * in the row's tag so recycled rows skip the view lookup. Each key is matched exactly against a
 * fixed set of strings; a key with no match shows an empty row.
 */
package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minotia.deportes.android.R;

import java.util.List;

/**
 * Adapter for statistics list.
 */
public class StatisticsListAdapter extends BaseAdapter {

	/**
	 * Held by reference from the constructor; the row count and items come straight from it.
	 */
	private List<String> mStatisticsList = null;
	private Context context;
	private LayoutInflater mInflater;
	
	private String tournamentId;


	public StatisticsListAdapter(final Context context,
			List<String> statisitcsList, String tournamentId) {
		this.context = context;
		this.tournamentId = tournamentId;
		
		mInflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

		mStatisticsList = statisitcsList;
	}

	@Override
	public int getCount() {
		return mStatisticsList.size();
	}

	@Override
	public String getItem(int position) {
		return mStatisticsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StatisticHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mxm_league_item, parent,
					false);
			holder = new StatisticHolder();

			holder.mStatisticName = (TextView) convertView
					.findViewById(R.id.tvSideMenuItemTitle);

			convertView.setTag(holder);
		} else {
			holder = (StatisticHolder) convertView.getTag();
			// Cleared on reuse so an unmatched key never shows the previous row's name.
			holder.mStatisticName.setText("");
		}

		String statisticName = "";
		String statistic = getItem(position);

		Resources res = context.getResources();

		// Matching is exact and case sensitive, so for example "Calendar" would not match and the
		// row would stay empty.
		if (statistic.equals("calendar")) {
			statisticName = res.getString(R.string.statistics_calendario);
		} else if (statistic.equals("Tabla General")) {
			statisticName = res.getString(R.string.statistics_tabla_general);
		} else if (statistic.equals("Tabla Descenso")) {
			statisticName = res.getString(R.string.statistics_tabla_descenso);
		} else if (statistic.equals("Goleo por equipo")) {
			statisticName = res.getString(R.string.statistics_goleo_por_equipos);
		} else if (statistic.equals("Goleo individual")) {
			statisticName = res.getString(R.string.statistics_goleo_individual);
		} else if (statistic.equals("Arbitros")) {
			statisticName = res.getString(R.string.statistics_arbitros);
		} else if (statistic.equals("Porteros")) {
			statisticName = res.getString(R.string.statistics_porteros);
		} else if (statistic.equals("Penales")) {
			statisticName = res.getString(R.string.statistics_penales);
		} else if (statistic.equals("tarjetas")) {
			statisticName = res.getString(R.string.statistics_tarjetas);
		}

		holder.mStatisticName.setText(statisticName);

		return convertView;

	}

	/**
	 * Caches the title view in the row's tag so recycled rows skip the view lookup.
	 */
	static class StatisticHolder {
		TextView mStatisticName;


	}

}
