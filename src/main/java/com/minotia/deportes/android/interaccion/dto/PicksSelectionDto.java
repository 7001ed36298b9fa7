/*
 * Pairs a match id with a selected result exactly as given, with no null handling or range check,
 * unlike PicksEventDto.getSelectedResult, which turns out-of-range values into a draw.
 */
package com.minotia.deportes.android.interaccion.dto;

public class PicksSelectionDto {

	private String matchId;
	private int selectedResult;
	
	public PicksSelectionDto(String matchId, int selectedResult) {
		this.matchId = matchId;
		this.selectedResult = selectedResult;
	}
	
	public String getMatchId() {
		return matchId;
	}
	
	public int getSelectedResult() {
		return selectedResult;
	}
	
	@Override
	public String toString() {
		return "PicksSelectionDto [matchId=" + matchId + ", selectedResult=" + selectedResult + "]";
	}
}
