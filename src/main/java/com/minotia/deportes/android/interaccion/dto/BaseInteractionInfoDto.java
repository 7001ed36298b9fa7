/*
 * Base for result objects that carry a comments URL and a winners URL; both getters turn null into
 * a stored empty string, so subclasses inherit non-null link values.
 */
package com.minotia.deportes.android.interaccion.dto;

public class BaseInteractionInfoDto {

	private String commentsUrl;
	private String winnersUrl;

	public String getCommentsUrl() {
		if (commentsUrl == null)
			commentsUrl = "";

		return commentsUrl;
	}

	public String getWinnersUrl() {
		if (winnersUrl == null)
			winnersUrl = "";

		return winnersUrl;
	}

	public void setCommentsUrl(String commentsUrl) {
		this.commentsUrl = commentsUrl;
	}

	public void setWinnersUrl(String winnersUrl) {
		this.winnersUrl = winnersUrl;
	}

}
