/*
 * Shows events with a placeholder ad row, typing each row as ad, live event or normal event. Each
 * row is inflated from the matching layout and filled by one EventListItemViewHolder class. The
 * PublicidadDto is handed to that holder only for the row at ROW_WITH_PUBLICITY_POS.
 */
package com.minotia.deportes.android.interaccion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.dto.EventDto;
import com.minotia.deportes.android.interaccion.viewholder.EventListItemViewHolder;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;

import java.util.List;

public class EventListAdapter extends BaseAdapter {

	private final static int POS_BANNER = 2;

	private static final int ROW_TYPE_LIVE_EVENT = 0;
	private static final int ROW_TYPE_NORMAL_EVENT = 1;
	private static final int ROW_TYPE_AD = 2;
	private static final int ROW_TYPE_COUNT = 5;
	private static final int ROW_WITH_PUBLICITY_POS = 1;

	private Context context;
	private List<EventDto> events;
	private PublicidadDto publicidad;
	private LayoutInflater layoutInflater;

	public EventListAdapter(Context context, List<EventDto> events,
			PublicidadDto publicidad) {
		super();

		this.context = context;
		// The placeholder is inserted into the list passed in, so the caller's list grows too.
		// With three events it becomes event, event, placeholder, event. With two or fewer,
		// nothing is inserted and position POS_BANNER never exists.
		if (events.size() > POS_BANNER) {
			EventDto ad = new EventDto(true);
			events.add(POS_BANNER, ad);
		}
		this.events = events;
		layoutInflater = LayoutInflater.from(this.context);
		this.publicidad = publicidad;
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
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Position alone selects the ad type. Other rows are live when their status equals "live";
		// a null status counts as normal.
		return position == POS_BANNER ? ROW_TYPE_AD : "live"
				.equals(events.get(position).getStatus()) ? ROW_TYPE_LIVE_EVENT
				: ROW_TYPE_NORMAL_EVENT;
	}

	@Override
	public int getViewTypeCount() {
		return ROW_TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventDto event = events.get(position);
		int viewType = getItemViewType(position);
		View v = convertView;
		EventListItemViewHolder eventListItemViewHolder;

		if (v == null) {

			switch (viewType) {
			case ROW_TYPE_LIVE_EVENT:
				v = layoutInflater.inflate(
						R.layout.interaction_event_live_list_item, null);
				break;
			case ROW_TYPE_NORMAL_EVENT:
				v = layoutInflater.inflate(
						R.layout.interaction_event_normal_list_item, null);
				break;
			case ROW_TYPE_AD:
				v = layoutInflater.inflate(R.layout.interaction_ad, null);
				break;
			}

			// The same holder class serves all three layouts, so the tag cast in the else branch
			// holds for any recycled row.
			eventListItemViewHolder = new EventListItemViewHolder(v);
			v.setTag(eventListItemViewHolder);

		} else {
			eventListItemViewHolder = (EventListItemViewHolder) v.getTag();
		}
		PublicidadDto lpublicidad = position == ROW_WITH_PUBLICITY_POS ? publicidad : null;
		
		// The ad data is passed on only for the row at ROW_WITH_PUBLICITY_POS; other rows get null ad data.
		eventListItemViewHolder.populate(event, lpublicidad);

		return v;
	}

}
