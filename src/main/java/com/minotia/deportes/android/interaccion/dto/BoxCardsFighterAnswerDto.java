/*
 * Adds an integer roundValue to the base answer tally; BoxcardsRoundAnswerDto keeps one of these
 * for each fighter in a round.
 */
package com.minotia.deportes.android.interaccion.dto;

public class BoxCardsFighterAnswerDto extends BaseAnswerDto {

	private int roundValue;

	public int getRoundValue() {
		return roundValue;
	}

	public void setRoundValue(int roundValue) {
		this.roundValue = roundValue;
	}

	@Override
	public String toString() {
		// Goes through the inherited getters, so null strings print as empty and are stored as ""
		// as a side effect of printing.
		return "BoxCardsFighterAnswerDto [roundValue=" + roundValue + ", getCount()=" + getCount() + ", getGuidField()="
				+ getGuidField() + ", getGuidFvl()=" + getGuidFvl() + ", getGuidPoll()=" + getGuidPoll()
				+ ", getGuidSection()=" + getGuidSection() + ", getPercent()=" + getPercent() + ", getValue()="
				+ getValue() + ", getValueOrder()=" + getValueOrder() + "]";
	}

	
}
