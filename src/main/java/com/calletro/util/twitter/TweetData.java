package com.calletro.util.twitter;

/**
 * A tweet to share: its text.
 */
public class TweetData {

	private final String text;

	public TweetData(String text) {
		// The text is stored as given; no length is checked here.
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
