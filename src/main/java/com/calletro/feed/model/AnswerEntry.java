package com.calletro.feed.model;

/**
 * One possible answer of a questionnaire entry (also the answer the user gave): its id and text.
 */
public class AnswerEntry {
	/**
	 * Plain holder; id and text stay null until set.
	 */
	protected String id;
	protected String text;

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}
}
