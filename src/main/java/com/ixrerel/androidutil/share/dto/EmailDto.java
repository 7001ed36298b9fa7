package com.ixrerel.androidutil.share.dto;

/**
 * An e-mail to share: subject and body, the body in HTML when html is set.
 */
public class EmailDto {
	private String subject;
	private String body;
	/**
	 * When set, body holds HTML markup instead of plain text.
	 */
	private boolean html;

	public EmailDto(String subject, String body, boolean html) {
		this.subject = subject;
		this.body = body;
		this.html = html;
	}

	public String getSubject() {
		return subject;
	}

	public String getBody() {
		return body;
	}

	public boolean isHtml() {
		return html;
	}
}
