/*
 * Immutable row of the football menu, made of three resource ids: left icon, label string and
 * right icon.
 */
package com.minotia.deportes.android.futbol.activity;

public class FutbolMenuItem {
	private int imgLeft;
	private int text;
	private int imgRight;
	
	public FutbolMenuItem(int imgLeft, int text, int imgRight) {
		this.imgLeft = imgLeft;
		this.text = text;
		this.imgRight = imgRight;
	}
	
	public int getImgLeft() {
		return imgLeft;
	}
	
	public int getText() {
		return text;
	}
	
	public int getImgRight() {
		return imgRight;
	}
}
