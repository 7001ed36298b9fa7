/*
 * Binds a list of InteraccionDto to rows, one per item in list order. getView inflates the row
 * layout only when no recycled view is given and stores an InteractionListItemViewHolder in the
 * view's tag. On reuse it takes the holder back from the tag and repopulates it with the item at
 * that position.
 */
package com.minotia.deportes.android.interaccion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.dto.InteraccionDto;
import com.minotia.deportes.android.interaccion.viewholder.InteractionListItemViewHolder;

import java.util.List;

public class InteractionListAdapter extends BaseAdapter {

	private Context context;
	private List<InteraccionDto> interactions;
	private LayoutInflater layoutInflater;

	public InteractionListAdapter(Context context, List<InteraccionDto> interactions) {
		super();

		this.context = context;
		this.interactions = interactions;
		// The inflater is derived once from the context and reused for every row.
		layoutInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return interactions.size();
	}

	@Override
	public Object getItem(int position) {
		return interactions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InteraccionDto interaction = interactions.get(position);
		View v = convertView;
		InteractionListItemViewHolder interactionListItemViewHolder;

		if (v == null) {

			// Inflate view
			v = layoutInflater.inflate(R.layout.interaction_list_item, null);

			// Create view holder
			interactionListItemViewHolder = new InteractionListItemViewHolder(v);
			v.setTag(interactionListItemViewHolder);

		} else {
			interactionListItemViewHolder = (InteractionListItemViewHolder) v.getTag();
		}

		// Populate view
		interactionListItemViewHolder.populate(interaction);

		return v;
	}

}
