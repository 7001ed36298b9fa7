/*
 * Adds nothing to BaseAnswerDto except a toString that wraps the inherited one.
 */
package com.minotia.deportes.android.interaccion.dto;

public class ThermometerAnswerDto extends BaseAnswerDto{

	@Override
	public String toString() {
		return "ThermometerAnswerDto [toString()=" + super.toString() + "]";
	}

}
