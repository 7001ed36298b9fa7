/*
 * Shows the trivia summary: title, total questions, hits, errors, a percentage rating and a
 * per-question list built by TriviaResultListAdapter.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.interaccion.adapter.TriviaResultListAdapter;
import com.minotia.deportes.android.interaccion.dto.TriviaDto;

public class TriviaResultsViewHolder {
	/**
	 * Pattern giving the rating one decimal place.
	 */
	private final static String RATING_FORMAT = "0.0";
	
	private Context context;
	private TextView lblTriviaTitleResults;
	private TextView lblSummaryTotalQuestions;
	private TextView lblHits;
	private TextView lblErrors;
	private TextView lblRating;
	private ListView listViewResults;

	public TriviaResultsViewHolder(Activity activity) {
		context = activity;
		lblTriviaTitleResults = (TextView) activity.findViewById(R.id.lblTriviaTitleResults);
		lblSummaryTotalQuestions = (TextView) activity.findViewById(R.id.lblSummaryTotalQuestions);
		lblHits = (TextView) activity.findViewById(R.id.lblHits);
		lblErrors = (TextView) activity.findViewById(R.id.lblErrors);
		lblRating = (TextView) activity.findViewById(R.id.lblRating);
		listViewResults = (ListView) activity.findViewById(R.id.listViewResults);
	}

	public void populate(TriviaDto trivia) {
		int questionsCount = trivia.getQuestions().size();
		int hits = trivia.getTotalHits();
		// Errors are every question not counted as a hit, so unanswered and timed-out ones are
		// included only if getTotalHits leaves them out.
		int errors = questionsCount - hits;
		double rating = 0;
		
		// Guards an empty trivia, where 0.0 / 0 would give NaN; the rating then stays 0.
		if (questionsCount != 0) {
			// e.g. 3 hits of 4 questions gives 75.0, shown with a trailing "%".
			rating = (100.0 * hits) / questionsCount;
 		}
		
		lblTriviaTitleResults.setText(trivia.getTriviaTitle().getName());
		lblSummaryTotalQuestions.setText(String.valueOf(questionsCount));
		lblHits.setText(String.valueOf(hits));
		lblErrors.setText(String.valueOf(errors));
		lblRating.setText(new StringBuilder().append(StringUtil
				.format(rating, RATING_FORMAT)).append("%").toString());
		
		listViewResults.setAdapter(new TriviaResultListAdapter(context, trivia.getQuestions()));
	}

}
