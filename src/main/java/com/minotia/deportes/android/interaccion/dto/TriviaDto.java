/*
 * Holds a trivia's section id, label, title and ordered questions, creating empty ones on first
 * read. getTotalHits scores the user's answers by asking each question for its selected option,
 * then asking that option whether it is correct.
 */
package com.minotia.deportes.android.interaccion.dto;

import java.util.ArrayList;
import java.util.List;

public class TriviaDto extends BaseInteractionInfoDto{

	private String idSection;
	private String label;
	private List<TriviaQuestionDto> questions;
	private TriviaTitleDto triviaTitle;

	public String getIdSection() {
		if(idSection == null){
			idSection = "";
		}
		return idSection;
	}

	public String getLabel() {
		if(label == null){
			label = "";
		}
		return label;
	}

	public TriviaTitleDto getTriviaTitle() {
		if(triviaTitle == null){
			triviaTitle = new TriviaTitleDto();
		}
		return triviaTitle;
	}

	public List<TriviaQuestionDto> getQuestions() {
		if(questions == null){
			questions = new ArrayList<TriviaQuestionDto>();
		}
		return questions;
	}

	public void setIdSection(String idSection) {
		this.idSection = idSection;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTriviaTitle(TriviaTitleDto triviaTitle) {
		this.triviaTitle = triviaTitle;
	}

	public void addQuestion(TriviaQuestionDto question){
		getQuestions().add(question);
	}

	public int getTotalHits(){
		int totalHits = 0;
		for (TriviaQuestionDto currentQuestion : getQuestions()) {
			// A question with a negative selected index gives a null option and is skipped. For
			// example, three questions with selected indices 0 (correct), -1 and 1 (wrong) give 1
			// hit.
			if(currentQuestion.getSelectedOption() != null && currentQuestion.getSelectedOption().isCorrect()){
				totalHits++;
			}
		}
		return totalHits;
	}

	@Override
	public String toString() {
		return "TriviaDto [idSection=" + idSection + ", label=" + label + ", triviaTitle=" + triviaTitle + ", questions=" + questions + "]";
	}

}
