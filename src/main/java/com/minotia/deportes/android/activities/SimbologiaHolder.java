/*
 * Pairs a symbol string with its description text.
 */
package com.minotia.deportes.android.activities;

class SimbologiaHolder {
	String simbol;
	String desc;

	public SimbologiaHolder(String simbol, String desc) {
		this.simbol = simbol;
		this.desc = desc;
		
	}
}
