/*
 * Adds a result string to a team. PicksEventDto compares this string with "GANADO" to decide which
 * side won; an unset result reads as "" and counts as not won.
 */
package com.minotia.deportes.android.interaccion.dto;

public class PicksTeamDto extends TeamDto {
	public static final String WON = "GANADO";
	public static final String LOST = "PERDIDO";
	
	private String result;

	public String getResult() {
		if(result == null){
			result = "";
		}
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "PicksTeamDto [result=" + result + ", getName()=" + getName() + ", getId()=" + getId() + ", getShortName()=" + getShortName() + ", getUrlLogo()=" + getUrlLogo() + "]";
	}
}
