/*
 * Holds a poll's answer elements in insertion order, together with a question string.
 */
package com.minotia.deportes.android.interaccion.dto;

import java.util.ArrayList;
import java.util.List;

public class PollDto extends BaseInteractionInfoDto{

	private List<PollElementDto> elements;
	private String question;
	
	public List<PollElementDto> getElements() {
		if(elements == null){
			elements = new ArrayList<PollElementDto>();
		}
		return elements;
	}

	public void addElement(PollElementDto element){
		getElements().add(element);
	}
	
	@Override
	public String toString() {
		return "PollDto [elements=" + elements + "]";
	}

	public String getQuestion() {
		// When no question is set, the first element's question is copied and cached. If the list
		// is empty at that moment, "" is cached instead, and elements added later do not change
		// it.
		if(question == null){
			if(getElements().size() > 0){
				question = getElements().get(0).getQuestion();
			}else{
				question = "";
			}
		}
		return question;
	}
}
