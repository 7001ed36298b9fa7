/*
 * Keeps the image view and the minute and action text views of one action row; they are set once
 * in the constructor and then only read back.
 */
package com.minotia.deportes.android.futbol.minxmin.viewholder;

import android.widget.TextView;

import com.github.droidfu.widgets.WebImageView;

/**
 * No setters exist, so replacing a view means building a new holder.
 */
public class AccionesListItemViewHolder {

	private WebImageView imgAccion;
	private TextView lblMinuto;
	private TextView lblAccion;
	
	public AccionesListItemViewHolder(WebImageView imgAccion, TextView lblMinuto,
			TextView lblAccion) {
		super();
		this.imgAccion = imgAccion;
		this.lblMinuto = lblMinuto;
		this.lblAccion = lblAccion;
	}
	
	public WebImageView getImgAccion() {
		return imgAccion;
	}
	public TextView getLblMinuto() {
		return lblMinuto;
	}
	public TextView getLblAccion() {
		return lblAccion;
	}
	
}
