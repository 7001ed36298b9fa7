/*
 * Lists PicksEventDto items one row each, reusing rows through the PicksListItemViewHolder kept in
 * each view's tag. The isAnyEventPassed flag is fixed at construction and handed unchanged to
 * every row's populate call, so a different value needs a new adapter.
 */
package com.minotia.deportes.android.interaccion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.dto.PicksEventDto;
import com.minotia.deportes.android.interaccion.viewholder.PicksListItemViewHolder;

import java.util.List;

public class PicksListAdapter extends BaseAdapter {

	protected Context context;
	private List<PicksEventDto> events;
	protected LayoutInflater layoutInflater;
	private boolean isAnyEventPassed;

	public PicksListAdapter(Context context, List<PicksEventDto> events, boolean isAnyEventPassed) {
		super();

		this.context = context;
		this.events = events;
		layoutInflater = LayoutInflater.from(this.context);
		this.isAnyEventPassed = isAnyEventPassed;
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are only positions, so they shift whenever the list changes and cannot serve as
		// stable ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PicksEventDto event = events.get(position);
		View v = convertView;
		PicksListItemViewHolder picksListItemViewHolder;

		if (v == null) {

			// Inflate view
			v = layoutInflater.inflate(R.layout.interaction_picks_list_item, null);

			// Create view holder
			picksListItemViewHolder = new PicksListItemViewHolder(v);
			v.setTag(picksListItemViewHolder);

		} else {
			picksListItemViewHolder = (PicksListItemViewHolder) v.getTag();
		}

		// Populate view
		picksListItemViewHolder.populate(event, isAnyEventPassed);

		return v;
	}

}
