/*
 * Describes one interaction of an event: its event identifier, type, several URL strings and a
 * list of detail items. String getters swap null for an empty string and keep it. The item list is
 * created empty on first access, so addItem works on a fresh object without any setup.
 */
package com.minotia.deportes.android.interaccion.dto;

import java.util.ArrayList;
import java.util.List;

public class BaseInteractionDetailDto {

	private String eventId;
	private String type;
	private String dataUrl;
	private String commentsUrl;
	private String urlTv;
	private String resultsUrl;
	private List<BaseInteractionDetailItem> items;

	public BaseInteractionDetailDto() {
	}

	/**
	 * Leaves resultsUrl and items unset; they fall back to an empty string and an empty list when
	 * first read.
	 */
	public BaseInteractionDetailDto(String eventId, String type, String dataUrl, String commentsUrl, String urlTv) {
		this.eventId = eventId;
		this.type = type;
		this.dataUrl = dataUrl;
		this.commentsUrl = commentsUrl;
		this.urlTv = urlTv;
	}

	public String getEventId() {
		if (eventId == null)
			eventId = "";

		return eventId;
	}

	public String getType() {
		if (type == null)
			type = "";

		return type;
	}

	public String getDataUrl() {
		if (dataUrl == null)
			dataUrl = "";

		return dataUrl;
	}

	public String getCommentsUrl() {
		if (commentsUrl == null)
			commentsUrl = "";

		return commentsUrl;
	}

	public String getUrlTv() {
		if (urlTv == null)
			urlTv = "";

		return urlTv;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDataUrl(String dataUrl) {
		this.dataUrl = dataUrl;
	}

	public void setCommentsUrl(String commentsUrl) {
		this.commentsUrl = commentsUrl;
	}

	public void setUrlTv(String urlTv) {
		this.urlTv = urlTv;
	}

	public String getResultsUrl() {
		if (resultsUrl == null)
			resultsUrl = "";

		return resultsUrl;
	}

	public void setResultsUrl(String resultsUrl) {
		this.resultsUrl = resultsUrl;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this object just as
	 * addItem does.
	 */
	public List<BaseInteractionDetailItem> getItems() {
		if (items == null)
			items = new ArrayList<BaseInteractionDetailItem>();

		return items;
	}

	public void addItem(BaseInteractionDetailItem item) {
		this.getItems().add(item);
	}

	@Override
	public String toString() {
		// Prints only the five constructor fields, read directly, so unset ones show as null;
		// resultsUrl and items are not printed.
		return "BaseInteractionDetailDto [eventId=" + eventId + ", type=" + type + ", dataUrl=" + dataUrl
				+ ", commentsUrl=" + commentsUrl + ", urlTv=" + urlTv + "]";
	}

}
