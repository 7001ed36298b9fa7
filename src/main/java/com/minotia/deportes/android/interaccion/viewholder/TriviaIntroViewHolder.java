/*
 * Binds the trivia intro screen: finds its title, subtitle and question-count labels and the begin
 * button in the activity layout, wires the button to the caller's listener, and fills the labels
 * from a TriviaDto.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.dto.TriviaDto;

public class TriviaIntroViewHolder {
	private TextView lblTriviaTitle;
	private TextView lblTriviaSubtitle;
	private TextView lblQuestionCount;
	private Button btnBegin;

	public TriviaIntroViewHolder(Activity activity,
			View.OnClickListener btnBeginOnClickListener) {
		lblTriviaTitle = (TextView) activity.findViewById(R.id.lblTriviaTitle);
		lblTriviaSubtitle = (TextView) activity
				.findViewById(R.id.lblTriviaSubtitle);
		lblQuestionCount = (TextView) activity
				.findViewById(R.id.lblQuestionCount);
		btnBegin = (Button) activity.findViewById(R.id.btnBegin);

		btnBegin.setOnClickListener(btnBeginOnClickListener);

		// Title and subtitle start blank until populate runs; the question count keeps whatever
		// the layout supplies.
		lblTriviaTitle.setText("");
		lblTriviaSubtitle.setText("");
	}

	public void populate(TriviaDto trivia) {
		lblTriviaTitle.setText(trivia.getTriviaTitle().getName());
		lblTriviaSubtitle.setText(trivia.getTriviaTitle().getDescMpl());
		// The count is the size of the questions list, e.g. five questions show "5".
		lblQuestionCount.setText(String.valueOf(trivia.getQuestions().size()));
	}

}
