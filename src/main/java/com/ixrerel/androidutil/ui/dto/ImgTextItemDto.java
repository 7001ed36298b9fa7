/*
 * Holds a pair of Android resource ids, an image and a string, that ImgTextItemViewHolder.populate
 * applies to a row.
 */
package com.ixrerel.androidutil.ui.dto;

public class ImgTextItemDto {
	
	private int imgResId;
	private int textResId;
	
	
	public ImgTextItemDto(int imgResId, int textResId) {
		super();
		this.imgResId = imgResId;
		this.textResId = textResId;
	}
	
	public int getImgResId() {
		return imgResId;
	}
	public int getTextResId() {
		return textResId;
	}
	

	
}
