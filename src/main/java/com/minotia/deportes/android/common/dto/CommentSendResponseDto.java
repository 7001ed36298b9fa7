package com.minotia.deportes.android.common.dto;

/**
 * Result of sending a comment. There are no setters, so the values are fixed at construction,
 * apart from null being replaced by "" on first read.
 */
public class CommentSendResponseDto {
	
	// DATA TYPES
	// -------------
	
	//Constants 
	public static final String RESULT_OK="OK"; 
	
	// DATA MEMBERS
	// ---------------
	
	// Attributes
	private String status;
	private String description;
	
	// Constructors
	// --------------
	
	/**
	 * Ctor de la clase.
	 * @param status estado de operaci&oacute;n
	 * @param description descripci&oacute;n del resultado
	 */
	
	public CommentSendResponseDto(String status, String description) {
		this.status=status;
		this.description=description;
	}
	
	// GETTERS
	//------------
	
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
	
	// Overriden methods
	// ------------------
	@Override
	public String toString() {
		return "CommentSendResponseDto [status=" + status + ", description="
				+ description + "]";
	}
	
	
	
}
