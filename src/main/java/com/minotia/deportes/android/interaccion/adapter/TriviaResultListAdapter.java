/*
 * Lists trivia questions as result rows, one per TriviaQuestionDto in list order, and passes the
 * whole question to a TriviaResultListItemViewHolder. A new row view is inflated only when the
 * list supplies no recycled view; otherwise the holder saved in its tag is reused. The fields are
 * protected for use by subclasses.
 */
package com.minotia.deportes.android.interaccion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.dto.TriviaQuestionDto;
import com.minotia.deportes.android.interaccion.viewholder.TriviaResultListItemViewHolder;

import java.util.List;

public class TriviaResultListAdapter extends BaseAdapter {

	protected Context context;
	protected List<TriviaQuestionDto> questions;
	protected LayoutInflater layoutInflater;

	public TriviaResultListAdapter(Context context, List<TriviaQuestionDto> questions) {
		super();

		this.context = context;
		this.questions = questions;
		layoutInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The question is read before any view setup, so a position outside the list throws
		// IndexOutOfBoundsException before anything is inflated.
		TriviaQuestionDto question = questions.get(position);
		View v = convertView;
		TriviaResultListItemViewHolder triviaResultListItemViewHolder;

		if (v == null) {

			// Inflate view
			v = layoutInflater.inflate(R.layout.interaction_trivia_result_list_item, null);

			// Create view holder
			triviaResultListItemViewHolder = new TriviaResultListItemViewHolder(v);
			v.setTag(triviaResultListItemViewHolder);

		} else {
			triviaResultListItemViewHolder = (TriviaResultListItemViewHolder) v.getTag();
		}

		// Populate view
		triviaResultListItemViewHolder.populate(question);

		return v;
	}

}
