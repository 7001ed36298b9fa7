/*
 * Plain holder for one scheduled match: its date, time, group, venue, id, and each team's name,
 * short name and flag. Every field is filled through a setter; the strings stay null until then,
 * and mIsLive starts as false.
 */
package com.minotia.deportes.android.entity;

public class WorldCupAgendaEntity {

	/**
	 * Month, date and time are kept as separate strings and are never parsed into a Date.
	 */
	private String mMonth;
	private String mDate;
	private String mTime;
	private String mGroup;
	private String mPlace;
	private String mStadium;
	private String mId;
	/**
	 * Stored as given; nothing here shows whether this is a URL or a resource name.
	 */
	private String mVisitFlag;
	private String mLocalFlag;
	private String mVisitTeam;
	private String mLocalTeam;
	/**
	 * Short forms of the team names, kept apart from the full names in mLocalTeam and mVisitTeam.
	 */
	private String mLocalTeamShort;
	private String mVisitTeamShort;
	/**
	 * False by default until setIsLive is called.
	 */
	private boolean mIsLive;

	public WorldCupAgendaEntity(){}

	public String getMonth(){
		return mMonth;
	}

	public void setMonth(String mMonth){
		this.mMonth = mMonth;
	}

	public String getDate(){
		return mDate;
	}

	public void setDate(String mDate){
		this.mDate = mDate;
	}

	public String getTime(){
		return mTime;
	}

	public void setTime(String mTime){
		this.mTime = mTime;
	}

	public String getGroup(){
		return mGroup;
	}

	public void setGroup(String mGroup){
		this.mGroup = mGroup;
	}

	public String getPlace(){
		return mPlace;
	}

	public void setPlace(String mPlace){
		this.mPlace = mPlace;
	}

	public String getStadium(){
		return mStadium;
	}

	public void setStadium(String mStadium){
		this.mStadium = mStadium;
	}

	public String getId(){
		return mId;
	}

	public void setId(String mId){
		this.mId = mId;
	}

	public String getVisitFlag(){
		return mVisitFlag;
	}

	public void setVisitFlag(String mVisitFlag){
		this.mVisitFlag = mVisitFlag;
	}

	public String getLocalFlag(){
		return mLocalFlag;
	}

	public void setLocalFlag(String mLocalFlag){
		this.mLocalFlag = mLocalFlag;
	}

	public String getVisitTeam(){
		return mVisitTeam;
	}

	public void setVisitTeam(String mVisitTeam){
		this.mVisitTeam = mVisitTeam;
	}

	public String getLocalTeam(){
		return mLocalTeam;
	}

	public void setLocalTeam(String mLocalTeam){
		this.mLocalTeam = mLocalTeam;
	}

	public String getLocalTeamShort() {
		return mLocalTeamShort;
	}

	public void setLocalTeamShort(String mLocalTeamShort) {
		this.mLocalTeamShort = mLocalTeamShort;
	}

	public String getVisitTeamShort() {
		return mVisitTeamShort;
	}

	public void setVisitTeamShort(String mVisitTeamShort) {
		this.mVisitTeamShort = mVisitTeamShort;
	}

	public void setIsLive(boolean value){
		mIsLive = value;
	}

	/**
	 * Named with a "get" prefix rather than "is", so bean-style tools see the property as
	 * "isLive".
	 */
	public boolean getIsLive(){
		return mIsLive;
	}
}
