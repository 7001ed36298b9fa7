/*
 * Shows poll results using the option list and inflater inherited from PollOptionListAdapter, with
 * its own getView and result row layout. Unlike the parent, it passes the whole PollElementDto to
 * its holder, not just the label.
 */
package com.minotia.deportes.android.interaccion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.dto.PollElementDto;
import com.minotia.deportes.android.interaccion.viewholder.PollResultListItemViewHolder;

import java.util.List;

public class PollResultListAdapter extends PollOptionListAdapter {

	public PollResultListAdapter(Context context, List<PollElementDto> options) {
		super(context, options);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PollElementDto option = options.get(position);
		View v = convertView;
		PollResultListItemViewHolder pollResultListItemViewHolder;

		if (v == null) {

			// Inflate view
			v = layoutInflater.inflate(
					R.layout.interaction_poll_result_list_item, null);

			// Create view holder
			pollResultListItemViewHolder = new PollResultListItemViewHolder(v);
			v.setTag(pollResultListItemViewHolder);

		} else {
			pollResultListItemViewHolder = (PollResultListItemViewHolder) v
					.getTag();
		}

		// Populate view
		pollResultListItemViewHolder.populate(option);

		return v;
	}

}
