/*
 * Collects player poll answers with a summary and offers two views of them: the answers of one
 * club, and the three with the highest percentage. Both views build new lists and leave the stored
 * answers and their order untouched.
 */
package com.minotia.deportes.android.interaccion.dto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GamePlayerResultDto extends BaseInteractionInfoDto {

	private List<GameplayerAnswerDto> answers;
	private SummaryDto summary;

	public List<GameplayerAnswerDto> getAnswers() {
		if (answers == null)
			answers = new ArrayList<GameplayerAnswerDto>();

		return answers;
	}

	public SummaryDto getSummary() {
		if (summary == null)
			summary = new SummaryDto();

		return summary;
	}

	public void addAnswer(GameplayerAnswerDto answer) {
		this.getAnswers().add(answer);
	}

	public void setSummary(SummaryDto summary) {
		this.summary = summary;
	}

	/**
	 * Keeps answers whose club string equals teamId exactly, in stored order; an unmatched id
	 * yields an empty list, and a null teamId throws NullPointerException once any answer exists.
	 */
	public List<GameplayerAnswerDto> getGamePlayerList(String teamId) {
		List<GameplayerAnswerDto> answersList = new ArrayList<GameplayerAnswerDto>();

		for (GameplayerAnswerDto currentAnswer : this.getAnswers()) {
			if (teamId.equals(currentAnswer.getClub())) {
				answersList.add(currentAnswer);
			}
		}

		return answersList;
	}

	public List<GameplayerAnswerDto> getTopThree() {
		// Sorting a copy keeps the stored answers in their original order.
		List<GameplayerAnswerDto> gameplayerList = new ArrayList<GameplayerAnswerDto>(this.getAnswers());
		Collections.sort(gameplayerList, new GamePlayerAnswerPercentComparator());

		List<GameplayerAnswerDto> top3GameplayerList = new ArrayList<GameplayerAnswerDto>();
		// Bounded by both the size and 3, so fewer than three answers returns all of them.
		// Example: percents 10, 40, 25, 40 sort to 40, 40, 25, 10, and the first three are kept.
		for (int i = 0; i < gameplayerList.size() && i < 3; i++) {
			top3GameplayerList.add(gameplayerList.get(i));
		}

		return top3GameplayerList;

	}

	@Override
	public String toString() {
		return "GameplayerResultDto [answers=" + answers + ", summary=" + summary + "]";
	}

	/**
	 * Orders by percent, highest first; equal percents compare as 0, and since Collections.sort is
	 * stable, tied answers keep their stored order.
	 */
	private class GamePlayerAnswerPercentComparator implements Comparator<GameplayerAnswerDto> {

		@Override
		public int compare(GameplayerAnswerDto answer1, GameplayerAnswerDto answer2) {
			return (answer1.getPercent() > answer2.getPercent() ? -1 : (answer1.getPercent() < answer2.getPercent() ? 1
					: 0));
		}

	}

}
