/*
 * Represents a sporting event in a listing: name, category, date, id, status, tournament, week,
 * the two teams, an image URL and the interactions attached to it. A separate constructor builds
 * ad entries flagged by isAd. Getters supply an empty string, the current time, a new TeamDto or
 * an empty list in place of null and keep that default, so callers can chain calls without null
 * checks.
 */
package com.minotia.deportes.android.interaccion.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventDto {

	public static final String EVENT_TYPE_LIVE = "live";
	public static final String EVENT_TYPE_FINAL = "final";
	private boolean isAd = false;
	private String name;
	private String category;
	private Date dateTime;
	private String id;
	private String status;
	private String tournamentName;
	private String week;
	private TeamDto home;
	private TeamDto visiting;
	private String urlImage;
	private List<InteraccionDto> interacciones;

	public EventDto() {
	}

	/**
	 * Sets the scalar fields only; teams, image URL and interactions stay unset and get their
	 * defaults on first read.
	 */
	public EventDto(String name, String category, Date dateTime, String id, String status, String tournamentName,
			String week) {
		this.name = name;
		this.category = category;
		this.dateTime = dateTime;
		this.id = id;
		this.status = status;
		this.tournamentName = tournamentName;
		this.week = week;
	}

	// Ad entries carry a fixed name instead of event data
	public EventDto(boolean isAd) {
		this.name = "interacciontd";
		this.isAd = isAd;
	}

	public boolean isAd() {
		return isAd;
	}

	public String getName() {
		if (name == null)
			name = "";

		return name;
	}

	public String getCategory() {
		if (category == null)
			category = "";

		return category;
	}

	/**
	 * A missing date becomes the current time at first read and is stored, so repeated reads
	 * agree.
	 */
	public Date getDateTime() {
		if (dateTime == null)
			dateTime = new Date();

		return dateTime;
	}

	public String getId() {
		if (id == null)
			id = "";

		return id;
	}

	public String getStatus() {
		if (status == null)
			status = "";

		return status;
	}

	public String getTournamentName() {
		if (tournamentName == null)
			tournamentName = "";

		return tournamentName;
	}

	public String getWeek() {
		if (week == null)
			week = "";

		return week;
	}

	public TeamDto getHome() {
		if (home == null)
			home = new TeamDto();

		return home;
	}

	public TeamDto getVisiting() {
		if (visiting == null)
			visiting = new TeamDto();

		return visiting;
	}

	public String getUrlImage() {
		if (urlImage == null)
			urlImage = "";

		return urlImage;
	}

	/**
	 * Returns the stored list itself; addInteraccion goes through this getter, so the first add
	 * also creates the list.
	 */
	public List<InteraccionDto> getInteracciones() {
		if (interacciones == null)
			interacciones = new ArrayList<InteraccionDto>();

		return interacciones;
	}

	public void addInteraccion(InteraccionDto interaccion) {
		this.getInteracciones().add(interaccion);
	}

	public void setHome(TeamDto home) {
		this.home = home;
	}

	public void setVisiting(TeamDto visiting) {
		this.visiting = visiting;
	}

	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}

	@Override
	public String toString() {
		// Reads the fields directly, so unset values print as null; isAd is not included.
		return "EventDto [name=" + name + ", category=" + category + ", dateTime=" + dateTime + ", id=" + id
				+ ", status=" + status + ", tournamentName=" + tournamentName + ", week=" + week + ", home=" + home
				+ ", visiting=" + visiting + ", urlImage=" + urlImage + ", interacciones=" + interacciones + "]";
	}

}
