/*
 * Extends SummaryEntity with two plain string fields, the minute and the team, which are stored
 * and returned as given.
 */
package com.minotia.deportes.android.entity;

public class PlayerEntity extends SummaryEntity {
	
	String mMinute;
	private String mTeam;

	public String getMinute() {
		return mMinute;
	}

	public void setMinute(String pMinute) {
		mMinute = pMinute;
	}

	public String getTeam() {
		return mTeam;
	}

	public void setTeam(String pTeam) {
		mTeam = pTeam;
	}

}
