/*
 * Describes one trivia answer option: its label, two stored counters and a correctness flag held
 * as a string. isCorrect turns that flag into a boolean, which TriviaQuestionDto and TriviaDto use
 * to find the right option and to count hits.
 */
package com.minotia.deportes.android.interaccion.dto;

public class TriviaQuestionOptionDto {

	@SuppressWarnings("unused")
	public static final String OPTION_CORRECT_VALUE = "1";
	
	private String idFldValue;
	private String label;
	private int storedCount;
	private int storedPoints;
	/**
	 * Kept as a String rather than a boolean; getIsCorrect returns "" when it is unset.
	 */
	private String isCorrect;

	public String getIdFldValue() {
		if(idFldValue == null){
			idFldValue = "";
		}
		return idFldValue;
	}

	public String getLabel() {
		if(label == null){
			label = "";
		}
		return label;
	}

	public int getStoredCount() {
		return storedCount;
	}

	public int getStoredPoints() {
		return storedPoints;
	}
	
	public String getIsCorrect() {
		if(isCorrect == null){
			isCorrect = "";
		}
		return isCorrect;
	}

	public void setIdFldValue(String idFldValue) {
		this.idFldValue = idFldValue;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setStoredCount(int storedCount) {
		this.storedCount = storedCount;
	}

	public void setStoredPoints(int storedPoints) {
		this.storedPoints = storedPoints;
	}

	public void setIsCorrect(String isCorrect) {
		this.isCorrect = isCorrect;
	}
	
	public boolean isCorrect(){
		// Only the exact string "1" counts; "true", " 1" or an unset flag (read as "") all give
		// false.
		return OPTION_CORRECT_VALUE.equals(getIsCorrect());
	}

	@Override
	public String toString() {
		return "TriviaQuestionOptionDto [idFldValue=" + idFldValue + ", label=" + label + ", storedCount=" + storedCount + ", storedPoints=" + storedPoints + ", isCorrect=" + isCorrect + "]";
	}

}
