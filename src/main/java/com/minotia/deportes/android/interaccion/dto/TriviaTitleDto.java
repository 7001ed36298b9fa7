/*
 * Holds the descriptive strings of a trivia's title block: name, description, status, variation,
 * captcha, end message and ids. Every getter replaces a null field with "" and stores it, so a
 * TriviaDto can read any of them from the empty title it creates on demand, without null checks.
 * toString reads the fields directly, so unset fields that were never read print as null.
 */
package com.minotia.deportes.android.interaccion.dto;

public class TriviaTitleDto {

	private String idMultipleMpl;
	private String captcha;
	private String name;
	private String descMpl;
	private String status;
	private String variation;
	private String idThm;
	private String endMessage;

	public String getIdMultipleMpl() {
		if(idMultipleMpl == null){
			idMultipleMpl = "";
		}
		return idMultipleMpl;
	}
	
	public String getCaptcha() {
		if(captcha == null){
			captcha = "";
		}
		return captcha;
	}

	public String getName() {
		if(name == null){
			name = "";
		}
		return name;
	}

	public String getDescMpl() {
		if(descMpl == null){
			descMpl = "";
		}
		return descMpl;
	}

	public String getStatus() {
		if(status == null){
			status = "";
		}
		return status;
	}

	public String getVariation() {
		if(variation == null){
			variation = "";
		}
		return variation;
	}

	public String getIdThm() {
		if(idThm == null){
			idThm = "";
		}
		return idThm;
	}
	
	public String getEndMessage() {
		if(endMessage == null){
			endMessage = "";
		}
		return endMessage;
	}
	
	/**
	 * The setters store values as given; passing null clears a field, so its getter yields ""
	 * again.
	 */
	public void setIdMultipleMpl(String idMultipleMpl) {
		this.idMultipleMpl = idMultipleMpl;
	}
	
	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescMpl(String descMpl) {
		this.descMpl = descMpl;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setVariation(String variation) {
		this.variation = variation;
	}

	public void setIdThm(String idThm) {
		this.idThm = idThm;
	}
	
	public void setEndMessage(String endMessage) {
		this.endMessage = endMessage;
	}
	
	@Override
	public String toString() {
		return "TriviaResultTitleDto [idMultipleMpl=" + idMultipleMpl + ", captcha=" + captcha + ", name=" + name + ", descMpl=" + descMpl + ", status=" + status + ", variation=" + variation + ", idThm=" + idThm + ", endMessage=" + endMessage + "]";
	}

}
