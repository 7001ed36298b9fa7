/*
 * Fills one row of the trivia results list with the question, the answer given or the reason there
 * was none, a correct or error icon, and the correct answer.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.interaccion.dto.TriviaQuestionDto;

public class TriviaResultListItemViewHolder {
	private Context context;
	private TextView lblQuestion;
	private TextView lblSelectedOption;
	private TextView lblCorrectOption;
	private ImageView imgCheck;
	
	public TriviaResultListItemViewHolder(View parent) {
		context = parent.getContext();
		lblQuestion = (TextView) parent.findViewById(R.id.lblQuestion);
		lblSelectedOption = (TextView) parent.findViewById(R.id.lblSelectedOption);
		lblCorrectOption = (TextView) parent.findViewById(R.id.lblCorrectOption);
		imgCheck = (ImageView) parent.findViewById(R.id.imgCheck);
	}
	
 	public void populate(TriviaQuestionDto question) {
		lblQuestion.setText(question.getLabel());
		
		// With an answer, the text is white and the icon follows whether that option is correct.
		if (question.getSelectedOption() != null) {
			lblSelectedOption.setTextColor(context.getResources().getColor(R.color.white));
			
			if (question.getSelectedOption().isCorrect()) {
				imgCheck.setImageResource(R.drawable.trivia_question_correct);
			} else {
				imgCheck.setImageResource(R.drawable.trivia_question_error);
			}
			
			lblSelectedOption.setText(question.getSelectedOption().getLabel());
		} else {
			// No answer always counts as an error; the gold text says why.
			imgCheck.setImageResource(R.drawable.trivia_question_error);
			String errorText = "";
			
			lblSelectedOption.setTextColor(context.getResources().getColor(R.color.gold));
			
			// -2 and -1 are the markers set by the question flow; any other index with no selected
			// option leaves the text empty.
			if (question.getSelectedOptionIndex() == -2) { // without response
				errorText = context.getString(R.string.lbl_interaction_trivia_without_response);
			} else  if (question.getSelectedOptionIndex() == -1) { // timeout
				errorText = context.getString(R.string.lbl_interaction_trivia_timeout);
			}
			lblSelectedOption.setText(errorText);
		}
		
		// The correct option is shown in every case.
		lblCorrectOption.setText(question.getCorrectOption().getLabel());
	}
}
