/*
 * Holds the status and description of a comment send result. Each getter replaces a null field
 * with an empty string and stores it, so callers never receive null.
 */
package com.minotia.deportes.android.common.dto;

public class CommentsSendResponseDto {
	
	// Data members
	private String status;
	private String description;
	
	// Constructors
	public CommentsSendResponseDto (String status, String description) {
		this.status=status;
		this.description=description;
	}
	
	// Getters
	public String getStatus() {
		if(this.status==null) {
			this.status="";
		}
		return this.status;
	}
	
	public String getDescription() {
		if(this.description==null) {
			this.description="";
		}
		return this.description;
	}
	
	// Setters
	public void setStatus(String value) {
		this.status=value;
	}
	
	public void setDescription(String value) {
		this.description=value;
	}

}
