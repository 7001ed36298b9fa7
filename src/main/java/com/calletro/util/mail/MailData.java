package com.calletro.util.mail;

/**
 * A mail to share: recipient (to; null lets the user choose), subject, body, and whether the body is
 * HTML.
 */
public class MailData {

	private final String to;
	private final String subject;
	private final String body;
	private final boolean isHtml;

	/**
	 * All four fields are fixed at construction, and none of the strings is checked here, so any
	 * may be null.
	 */
	public MailData(String to, String subject, String body, boolean isHtml) {
		this.to = to;
		this.subject = subject;
		this.body = body;
		this.isHtml = isHtml;
	}

	public String getTo() {
		return to;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}

	public boolean isHtml() {
		return isHtml;
	}
}
