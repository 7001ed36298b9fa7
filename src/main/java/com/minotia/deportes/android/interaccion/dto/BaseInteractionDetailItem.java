/*
 * Holds one detail entry of an interaction: identifier strings, a type, and URLs for comments,
 * results and winners. Every String getter except getType replaces a null field with an empty
 * string and stores it.
 */
package com.minotia.deportes.android.interaccion.dto;

public class BaseInteractionDetailItem {

	private String id;
	private String guid;
	private String commentsUrl;
	private String urlResults;
	private String urlWinners;
	private String type;

	public BaseInteractionDetailItem() {
	}

	public String getId() {
		if (id == null)
			id = "";
		return id;
	}

	public String getGuid() {
		if (guid == null)
			guid = "";
		return guid;
	}

	public String getCommentsUrl() {
		if (commentsUrl == null)
			commentsUrl = "";
		return commentsUrl;
	}

	public String getUrlResults() {
		if (urlResults == null)
			urlResults = "";
		return urlResults;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setCommentsUrl(String commentsUrl) {
		this.commentsUrl = commentsUrl;
	}

	public void setUrlResults(String urlResults) {
		this.urlResults = urlResults;
	}

	public String getUrlWinners() {
		if (urlWinners == null)
			urlWinners = "";
		return urlWinners;
	}

	public void setUrlWinners(String urlWinners) {
		this.urlWinners = urlWinners;
	}

	/**
	 * Unlike the other getters, this one has no empty-string default, so it returns null until
	 * setType is called.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Reads the fields directly, so unset values print as null.
		return "BaseInteractionDetailItem [id=" + id + ", guid=" + guid + ", commentsUrl=" + commentsUrl
				+ ", urlResults=" + urlResults + ", urlWinners=" + urlWinners + ", type=" + type + "]";
	}

}
