/*
 * Holds a list of comments and a separate count. The list is created on first read, so addComment
 * always has a list to append to.
 */
package com.minotia.deportes.android.common.dto;

import java.util.ArrayList;
import java.util.List;

public class CommentsDto {
	
	// Data members
	private int commentCount;
	private List<CommentDto> comments;
	
	// Getters
	public int getCommentCount() {
		// This value changes only through the setter. addComment leaves it alone, so it can differ
		// from the list size.
		return this.commentCount;
	}
	public List<CommentDto> getComments() {
		if (this.comments==null) {
			this.comments= new ArrayList<CommentDto>();
		}
		return this.comments;
	}

	// Setters
	public void setCommentCount(int value) {
		this.commentCount=value;
	}
	
	public void setComments(List<CommentDto> value) {
		this.comments=value;
	}
	
	// Utils
	public void addComment(CommentDto newComment) {
		this.getComments().add(newComment);
	}
	
	// Overriden methods
	@Override
	public String toString() {
		return "CommentsDto [commentCount=" + commentCount + ", comments="
				+ comments + "]";
	}
}
