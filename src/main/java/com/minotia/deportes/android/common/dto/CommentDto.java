/*
 * Holds one comment's author, text, publication date and thumbnail URL. Each getter replaces a
 * null field with a default and stores it, so later reads return that same value.
 */
package com.minotia.deportes.android.common.dto;

import com.minotia.deportes.android.common.util.StringUtil;

import java.util.Date;

public class CommentDto {
	
	// Data members
	private String autor;
	private String commentText;
	private Date pubDate;
	private String urlThumbnail;
	
	// Getters
	public String getCommentText() {
		if (this.commentText==null) {
			this.commentText="";
		}
		return this.commentText;
	}
	public String getAutor() {
		if (this.autor==null) {
			this.autor="";
		}
		return this.autor;
	}
	public Date getPubDate() {
		if(this.pubDate==null) {
			// A null date becomes the time of the first call, and that time is kept for later
			// calls.
			this.pubDate=new Date();
		}
		return this.pubDate;
	}
	public String getUrlThumbnail() {
		if(this.urlThumbnail==null) {
			this.urlThumbnail="";
		}
		return this.urlThumbnail;
	}
	// Setters
	public void setAutor(String value) {
		this.autor=value;
	}
	public void setCommentText(String value) {
		this.commentText=value;
	}
	public void setPubDate(Date value) {
		this.pubDate=value;
	}
	public void setUrlThumbnail(String value) {
		this.urlThumbnail=value;
	}
	
	// Utils
	public String getAutorAbreviado() {
		// Uses getAutor, so a null author reaches the helper as an empty string.
		return StringUtil.getStringBetweenParentheses(this.getAutor());
	}
	
	// Overriden methods
	@Override
	public String toString() {
		// Reads the fields directly, so unset fields print as null instead of the getter defaults.
		return "CommentDto [autor=" + autor + ", commentText=" + commentText
				+ ", pubDate=" + pubDate + ", urlThumbnail=" + urlThumbnail
				+ "]";
	}
	
	
}
