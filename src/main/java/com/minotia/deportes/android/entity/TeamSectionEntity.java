/*
 * Plain holder that ties a team's id, logo, name and tournament id to an optional APCategory. The
 * fields are filled only through the setters, and any field left unset stays null.
 */
package com.minotia.deportes.android.entity;

import com.calletro.model.APCategory;

public class TeamSectionEntity {

	private String mTeamId;
	private String mTeamLogo;
	private String mTeamName;
	private String mTournamentId;
	/**
	 * Set on its own through setApCategory; it is null until then.
	 */
	private APCategory apCategory;

	public TeamSectionEntity(){}

	public String getTeamId(){
		return mTeamId;
	}

	public void setTeamId(String mTeamId){
		this.mTeamId = mTeamId;
	}

	public String getTeamLogo(){ return mTeamLogo;}

	public void setTeamLogo(String mTeamLogo){
		this.mTeamLogo = mTeamLogo;
	}

	public String getTeamName() { return mTeamName; }
	
	public void setTeamName(String mTeamName){ this.mTeamName = mTeamName; }

	public String getTournamentId()
	{
		return mTournamentId;
	}

	public void setTournamentId(String mTournamentId)
	{
		this.mTournamentId = mTournamentId;
	}

	public APCategory getApCategory() {
		return apCategory;
	}

	public void setApCategory(APCategory apCategory) {
		this.apCategory = apCategory;
	}
}
