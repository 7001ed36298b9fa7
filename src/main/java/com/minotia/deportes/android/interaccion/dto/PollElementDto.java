/*
 * Adds a question, a value label, a poll name and a point count to the answer fields inherited
 * from BaseAnswerDto. The string getters replace null with "" and keep it; PollDto.getQuestion
 * reads the first element's question through getQuestion.
 */
package com.minotia.deportes.android.interaccion.dto;

public class PollElementDto extends BaseAnswerDto{

	private String question;
	private String valueLabel;
	private String pollName;
	/**
	 * Stays 0 until setPoints is called.
	 */
	private int points;
	
	public String getQuestion() {
		if(question == null){
			question = "";
		}
		return question;
	}
	
	public void setQuestion(String question) {
		this.question = question;
	}
	
	public String getValueLabel() {
		if(valueLabel == null){
			valueLabel = "";
		}
		return valueLabel;
	}
	
	public void setValueLabel(String valueLabel) {
		this.valueLabel = valueLabel;
	}
	
	public String getPollName() {
		if(pollName == null){
			pollName = "";
		}
		return pollName;
	}
	
	public void setPollName(String pollName) {
		this.pollName = pollName;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	/**
	 * The count and guid values come from inherited getters, while the fields declared in this
	 * class are read directly and can print as null.
	 */
	@Override
	public String toString() {
		return "PollElementDto [question=" + question + ", valueLabel=" + valueLabel + ", pollName=" + pollName + ", count=" + getCount() + ", guidFvl=" + getGuidFvl() + ", guidPoll=" + getGuidPoll() + ", guidSection=" + getGuidSection() + ", points=" + points + ", guidField=" + getGuidField() + "]";
	}
}
