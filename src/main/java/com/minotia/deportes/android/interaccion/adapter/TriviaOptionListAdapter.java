/*
 * Lists the options of a trivia question using the same row layout and
 * PollOptionListItemViewHolder as poll options, so both kinds of option row are built the same
 * way. Each TriviaQuestionOptionDto is reduced to its label before binding. Rows are recycled
 * through the holder stored in each view's tag.
 */
package com.minotia.deportes.android.interaccion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.dto.TriviaQuestionOptionDto;
import com.minotia.deportes.android.interaccion.viewholder.PollOptionListItemViewHolder;

import java.util.List;

public class TriviaOptionListAdapter extends BaseAdapter {

	protected Context context;
	protected List<TriviaQuestionOptionDto> options;
	protected LayoutInflater layoutInflater;

	public TriviaOptionListAdapter(Context context, List<TriviaQuestionOptionDto> options) {
		super();

		this.context = context;
		this.options = options;
		layoutInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TriviaQuestionOptionDto option = options.get(position);
		View v = convertView;
		PollOptionListItemViewHolder pollOptionListItemViewHolder;

		if (v == null) {

			// Inflate view
			v = layoutInflater.inflate(R.layout.interaction_poll_option_list_item, null);

			// Create view holder
			pollOptionListItemViewHolder = new PollOptionListItemViewHolder(v);
			v.setTag(pollOptionListItemViewHolder);

		} else {
			pollOptionListItemViewHolder = (PollOptionListItemViewHolder) v.getTag();
		}

		// Populate view
		pollOptionListItemViewHolder.populate(option.getLabel());

		return v;
	}

}
