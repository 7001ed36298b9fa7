/*
 * Extends the base answer tally with a player's number, photo, name, position and club details, so
 * each poll option stands for one player. Its club field is what
 * GamePlayerResultDto.getGamePlayerList matches against a team id.
 */
package com.minotia.deportes.android.interaccion.dto;

public class GameplayerAnswerDto extends BaseAnswerDto {

	private int number;
	private String photo;
	private String name;
	private String clubName;
	private String position;
	private String club;	
	private String clubImageUrl;

	public int getNumber() {
		return number;
	}

	public String getPhoto() {
		if (photo == null)
			photo = "";

		return photo;
	}

	public String getName() {
		if (name == null)
			name = "";

		return name;
	}

	public String getClubName() {
		if (clubName == null)
			clubName = "";

		return clubName;
	}

	public String getPosition() {
		if (position == null)
			position = "";

		return position;
	}

	/**
	 * Returns "" instead of null, so a player with no club never matches a non-empty team id in
	 * getGamePlayerList.
	 */
	public String getClub() {
		if (club == null)
			club = "";

		return club;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setClub(String club) {
		this.club = club;
	}

	/**
	 * No empty-string default here: returns null until setClubImageUrl is called, unlike the other
	 * String getters.
	 */
	public String getClubImageUrl() {
		return clubImageUrl;
	}
	
	public void setClubImageUrl(String clubImageUrl) {
		this.clubImageUrl = clubImageUrl;
	}


	@Override
	public String toString() {
		// Mixes direct field reads with base getters: this class's own unset fields print as null,
		// while the inherited strings print as empty and get stored as ""; clubImageUrl is not
		// printed.
		return "GameplayerAnswerDto [number=" + number + ", photo=" + photo + ", name=" + name + ", clubName="
				+ clubName + ", position=" + position + ", club=" + club + ", getCount()=" + getCount()
				+ ", getGuidField()=" + getGuidField() + ", getGuidFvl()=" + getGuidFvl() + ", getGuidPoll()="
				+ getGuidPoll() + ", getGuidSection()=" + getGuidSection() + ", getPercent()=" + getPercent()
				+ ", getValue()=" + getValue() + ", getValueOrder()=" + getValueOrder() + "]";
	}

	
}
