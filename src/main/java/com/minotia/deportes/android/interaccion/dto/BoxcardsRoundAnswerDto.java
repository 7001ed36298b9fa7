/*
 * Holds the two fighters' answer tallies for one round, the round's number and which fighter is
 * selected. It derives the total vote count and each side's percentage from the counts of the two
 * tallies.
 */
package com.minotia.deportes.android.interaccion.dto;

public class BoxcardsRoundAnswerDto {

	public static final String KEY_ROUND_ID = "round";
	public static final String KEY_ROUND_SELECTED_RESULT = "sel_res";
	

	/**
	 * Codes for selectedFighter; the field's default of 0 equals SEL_NOTHING, and
	 * setSelectedFighter accepts any int without checking it against these.
	 */
	public static final int SEL_NOTHING = 0;
	public static final int SEL_HOME_FIGHTER = 1;
	public static final int SEL_VISITING_FIGHTER = 2;
	
	private BoxCardsFighterAnswerDto homeFighterAnswer;
	private BoxCardsFighterAnswerDto visitingFighterAnswer;
	private int roundNumber;
	private int selectedFighter;

	/**
	 * Creates an empty answer with count 0 on first read, so a new round reports zero votes for
	 * this side.
	 */
	public BoxCardsFighterAnswerDto getHomeFighterAnswer() {
		if (homeFighterAnswer == null)
			homeFighterAnswer = new BoxCardsFighterAnswerDto();

		return homeFighterAnswer;
	}

	public BoxCardsFighterAnswerDto getVisitingFighterAnswer() {
		if (visitingFighterAnswer == null)
			visitingFighterAnswer = new BoxCardsFighterAnswerDto();

		return visitingFighterAnswer;
	}

	public void setHomeFighterAnswer(BoxCardsFighterAnswerDto homeFighterAnswer) {
		this.homeFighterAnswer = homeFighterAnswer;
	}

	public void setVisitingFighterAnswer(BoxCardsFighterAnswerDto visitingFighterAnswer) {
		this.visitingFighterAnswer = visitingFighterAnswer;
	}

	public int getRoundNumber() {
		return roundNumber;
	}

	public void setRoundNumber(int roundNumber) {
		this.roundNumber = roundNumber;
	}

	/**
	 * Adds the two sides' counts; with home 3 and visiting 1 it returns 4.
	 */
	public int getTotalCount() {
		return homeFighterAnswer.getCount() + visitingFighterAnswer.getCount();
	}

	public double getHomeFighterPercent() {
		// Home share of votes as a percentage, from 0 to 100 for non-negative counts, guarded
		// against a zero total. Example: counts 3 and 1 give 3 * 100.00 / 4 = 75.0; with no votes
		// it returns 0.0 instead of dividing by zero.
		return (getTotalCount() > 0) ? (homeFighterAnswer.getCount() * 100.00 / getTotalCount()) : 0.00;
	}

	public double getVisitingFighterPercent() {
		// Same formula for the visiting side; counts 3 and 1 give 25.0, so the two percentages sum
		// to 100 whenever the total is positive.
		return (getTotalCount() > 0) ? (visitingFighterAnswer.getCount() * 100.00 / getTotalCount()) : 0.00;
	}

	public int getSelectedFighter() {
		return selectedFighter;
	}

	public void setSelectedFighter(int selectedFighter) {
		this.selectedFighter = selectedFighter;
	}

	@Override
	public String toString() {
		return "BoxcardsRoundAnswerDto [homeFighterAnswer=" + homeFighterAnswer + ", visitingFighterAnswer="
				+ visitingFighterAnswer + "]";
	}

}
