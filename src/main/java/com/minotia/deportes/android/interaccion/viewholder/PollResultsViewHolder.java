/*
 * Shows a poll's question and its results list, one row per element through PollResultListAdapter;
 * calling populate again replaces both.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.adapter.PollResultListAdapter;
import com.minotia.deportes.android.interaccion.dto.PollDto;

public class PollResultsViewHolder {
	// PROPIEDADES
	private TextView lblResultsQuestion;
	private ListView listViewResults;
	private Context context;

	public PollResultsViewHolder(Activity pContext) {
		lblResultsQuestion = (TextView) pContext
				.findViewById(R.id.lblResultQuestion);
		listViewResults = (ListView) pContext
				.findViewById(R.id.listViewResults);
		context = pContext;
	}

	public void populate(PollDto pPoll) {
		lblResultsQuestion.setText(pPoll.getQuestion());
		// A new adapter is built on every populate, so the list reflects the PollDto passed last.
		listViewResults.setAdapter(new PollResultListAdapter(context, pPoll
				.getElements()));
	}
}
