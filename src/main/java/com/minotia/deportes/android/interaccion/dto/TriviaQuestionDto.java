/*
 * Describes one trivia question: its options in order, its limits and the index of the chosen
 * option. getSelectedOption resolves that index against the option list, and getCorrectOption
 * searches the list for the option flagged as correct.
 */
package com.minotia.deportes.android.interaccion.dto;

import java.util.ArrayList;
import java.util.List;

public class TriviaQuestionDto {

	/**
	 * Negative index codes for a question with no chosen option; getSelectedOption returns null
	 * for them.
	 */
	public static final int IDX_RESPONSE_TIME_OUT = -1;
	public static final int IDX_RESPONSE_ABSENCE = -2;
	public static final int DEFAULT_MAX_TIME = 30000;
	
	private String idField;
	private String label;
	private int maxTime;
	private int maxPoints;
	private String note;
	private List<TriviaQuestionOptionDto> options;
	/**
	 * Starts at 0, which getSelectedOption reads as the first option until setSelectedOptionIndex
	 * changes it.
	 */
	private int selectedOptionIndex;

	public String getIdField() {
		if(idField == null){
			idField = "";
		}
		return idField;
	}

	public String getLabel() {
		if(label == null){
			label = "";
		}
		return label;
	}

	public int getMaxTime() {
		return maxTime;
	}
	
	public int getMaxPoints() {
		return maxPoints;
	}
	
	public String getNote() {
		if(note == null){
			note = "";
		}
		return note;
	}
	
	public void setIdField(String idField) {
		this.idField = idField;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}

	public void setMaxTime(int maxTime) {
		this.maxTime = maxTime;
	}
	
	public void setMaxPoints(int maxPoints) {
		this.maxPoints = maxPoints;
	}
	
	public void setNote(String note) {
		this.note = note;
	}
	
	public List<TriviaQuestionOptionDto> getOptions() {
		if(options == null){
			options = new ArrayList<TriviaQuestionOptionDto>();
		}
		return options;
	}
	
	public void addOption(TriviaQuestionOptionDto option){
		getOptions().add(option);
	}

	public int getSelectedOptionIndex() {
		return selectedOptionIndex;
	}
	
	public void setSelectedOptionIndex(int selectedOptionIndex) {
		this.selectedOptionIndex = selectedOptionIndex;
	}
	
	public TriviaQuestionOptionDto getCorrectOption(){
		TriviaQuestionOptionDto response = null;
		// If several options are flagged correct, the first one wins.
		for (TriviaQuestionOptionDto currentOption : getOptions()) {
			if(currentOption.isCorrect()){
				response = currentOption;
				break;
			}
		}
		//In case there is not a correct option, then create one default option to avoid do null checks
		if(response == null){
			// The placeholder has an unset flag, so its isCorrect() is false and its strings read
			// "".
			response = new TriviaQuestionOptionDto();
		}
		return response;
	}
	
	public TriviaQuestionOptionDto getSelectedOption(){
		TriviaQuestionOptionDto response = null;
		// Only negative indices give null; any other index goes to the list unchanged, so it must
		// be below the option count.
		if(selectedOptionIndex >= 0){
			response = getOptions().get(selectedOptionIndex);
		}
		return response;
	}

	@Override
	public String toString() {
		return "TriviaQuestionDto [idField=" + idField + ", label=" + label + ", maxTime=" + maxTime + ", maxPoints=" + maxPoints + ", note=" + note + ", options=" + options + "]";
	}

}
