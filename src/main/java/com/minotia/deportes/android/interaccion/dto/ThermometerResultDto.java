/*
 * Holds the answers and a SummaryDto for a thermometer interaction. Both are created empty on
 * first read, so getSummary never returns null, even before setSummary is called.
 */
package com.minotia.deportes.android.interaccion.dto;

import java.util.ArrayList;
import java.util.List;

public class ThermometerResultDto extends BaseInteractionInfoDto{

	private List<ThermometerAnswerDto> answers;
	private SummaryDto summary;

	public List<ThermometerAnswerDto> getAnswers() {
		if(answers == null){
			answers = new ArrayList<ThermometerAnswerDto>();
		}
		return answers;
	}

	public SummaryDto getSummary() {
		if(summary == null){
			summary = new SummaryDto();
		}
		return summary;
	}

	public void addAnswer(ThermometerAnswerDto answer){
		getAnswers().add(answer);
	}

	public void setSummary(SummaryDto summary) {
		this.summary = summary;
	}

	public ThermometerAnswerDto getAnswer(String value) {
		// Returns the first answer whose getValue equals the argument, or null when nothing
		// matches or the list is empty.
		ThermometerAnswerDto response = null;
		for (ThermometerAnswerDto currentAnswer : getAnswers()) {
			if(currentAnswer.getValue().equals(value)){
				response = currentAnswer;
				break;
			}
		}
		return response;
	}

	@Override
	public String toString() {
		return "ThermometerResultDto [answers=" + answers + ", summary=" + summary + "]";
	}


}
