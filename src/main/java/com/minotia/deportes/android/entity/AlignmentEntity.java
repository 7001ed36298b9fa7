/*
 * Mutable data holder for one player entry: name, number, position, minute and team strings, a
 * main-player flag, a header flag and the int encancha. Each has a getter and setter pair, and no
 * logic links the fields.
 */
package com.minotia.deportes.android.entity;

public class AlignmentEntity {

	String mName;
	String mNumber;
	private String position = "";
	private boolean isMainPlayer;
	private String minute = "";
	private boolean isHeader = false;
	private String mTeam = "";
	private int encancha;

	/**
	 * Both constructors leave every String field non-null. Name and number start as empty strings
	 * here, and position, minute and team come from their initialisers, so callers can display
	 * them without null checks unless a setter stores null.
	 */
	public AlignmentEntity() {
		mName = mNumber = "";
	}

	public AlignmentEntity(String playerName) {
		mName = playerName;
		mNumber = "";
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getNumber() {
		return mNumber;
	}

	public void setNumber(String number) {
		this.mNumber = number;
	}

	public String getTeam() {
		return mTeam;
	}

	public void setTeam(String team) {
		this.mTeam = team;
	}

	public int getEncancha() {
		return encancha;
	}

	public void setEncancha(int encancha) {
		this.encancha = encancha;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public boolean isMainPlayer() {
		return isMainPlayer;
	}

	public void setMainPlayer(boolean isMainPlayer) {
		this.isMainPlayer = isMainPlayer;
	}

	public String getMinute() {
		return minute;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public boolean isHeader() {
		return isHeader;
	}

	public void setHeader(boolean isHeader) {
		this.isHeader = isHeader;
	}
}
