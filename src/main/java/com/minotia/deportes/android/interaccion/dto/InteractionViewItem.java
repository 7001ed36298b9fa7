/*
 * Holds three int values, named as resource ids, for an interaction entry's icon, default image
 * and name label; each can be changed after construction.
 */
package com.minotia.deportes.android.interaccion.dto;

public class InteractionViewItem {
	private int imgIconResId;
	private int imgDefaultImgResId;
	private int lblNameResId;
	
	/**
	 * The third argument is stored in lblNameResId; no value is checked, so zero or any other int
	 * is kept as given.
	 */
	public InteractionViewItem(int imgIconResId, int imgDefaultImgResId, int lblNameResI) {
		this.imgIconResId = imgIconResId;
		this.imgDefaultImgResId = imgDefaultImgResId;
		this.lblNameResId = lblNameResI;
	}

	public int getImgIconResId() {
		return imgIconResId;
	}

	public int getImgDefaultImgResId() {
		return imgDefaultImgResId;
	}

	public int getLblNameResId() {
		return lblNameResId;
	}

	public void setImgIconResId(int imgIconResId) {
		this.imgIconResId = imgIconResId;
	}

	public void setImgDefaultImgResId(int imgDefaultImgResId) {
		this.imgDefaultImgResId = imgDefaultImgResId;
	}

	public void setLblNameResId(int lblNameResI) {
		this.lblNameResId = lblNameResI;
	}
	
}
