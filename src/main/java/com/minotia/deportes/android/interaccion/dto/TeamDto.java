/*
 * Holds a team's name, id, short name and logo url. Each getter turns a null field into "" and
 * stores it, so callers never see null, while toString reads the fields directly.
 */
package com.minotia.deportes.android.interaccion.dto;

public class TeamDto {

	private String name;
	private String id;
	private String shortName;
	private String urlLogo;
	
	/**
	 * PicksEventDto relies on this no-argument form, through PicksTeamDto, to build placeholder
	 * teams when none was set.
	 */
	public TeamDto(){}
	
	public TeamDto(String name, String id, String shortName, String urlLogo) {
		this.name = name;
		this.id = id;
		this.shortName = shortName;
		this.urlLogo = urlLogo;
	}

	public String getName() {
		if(name == null){
			name = "";
		}
		return name;
	}

	public String getId() {
		if(id == null){
			id = "";
		}
		return id;
	}

	public String getShortName() {
		if(shortName == null){
			shortName = "";
		}
		return shortName;
	}
	
	public String getUrlLogo() {
		if(urlLogo == null){
			urlLogo = "";
		}
		return urlLogo;
	}
	
	public void setUrlLogo(String urlLogo) {
		this.urlLogo = urlLogo;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	@Override
	public String toString() {
		return "TeamDto [name=" + name + ", id=" + id + ", shortName=" + shortName + ", urlLogo=" + urlLogo + "]";
	}
}
