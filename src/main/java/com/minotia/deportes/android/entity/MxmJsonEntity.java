/*
 * Holds eight strings that are only stored and returned, with no checks on their contents. The
 * full constructor sets seven of them. mxm_tournaments_ids is set only through its setter and
 * stays null until then.
 */
package com.minotia.deportes.android.entity;

public class MxmJsonEntity {
	
	private String tournaments;
	private String matches_tournament;
	private String teams_tournament;
	private String team_detail;
	private String match_detail;
	private String widget_mxm;
	private String MostUsedStrategy;
	private String mxm_tournaments_ids;
	
	public MxmJsonEntity(){
		
	}
	
	/**
	 * Parameters are assigned in declaration order to the matching fields. mxm_tournaments_ids is
	 * not among them, so callers that need it must call setMxm_tournaments_ids as well.
	 */
	public MxmJsonEntity(String pTournaments, String pMatches_tounament, String pTeams_tounament, String pTeam_detail,
			String pMatch_detail, String pWidget_mxm, String pMostUsedStrategy){
		
		tournaments = pTournaments;
		matches_tournament = pMatches_tounament;
		teams_tournament = pTeams_tounament;
		team_detail = pTeam_detail;
		match_detail = pMatch_detail;
		widget_mxm = pWidget_mxm;
		MostUsedStrategy = pMostUsedStrategy;
	}

	public String getTournaments() {
		return tournaments;
	}

	public void setTournaments(String pTournaments) {
		tournaments = pTournaments;
	}

	public String getMatches_tournament() {
		return matches_tournament;
	}

	public void setMatches_tournament(String pMatches_tournament) {
		matches_tournament = pMatches_tournament;
	}

	public String getTeams_tournament() {
		return teams_tournament;
	}

	public void setTeams_tournament(String pTeams_tounament) {
		teams_tournament = pTeams_tounament;
	}

	public String getTeam_detail() {
		return team_detail;
	}

	public void setTeam_detail(String pTeam_detail) {
		team_detail = pTeam_detail;
	}

	public String getMatch_detail() {
		return match_detail;
	}

	public void setMatch_detail(String pMatch_detail) {
		match_detail = pMatch_detail;
	}

	public String getWidget_mxm() {
		return widget_mxm;
	}

	public void setWidget_mxm(String pWidget_mxm) {
		widget_mxm = pWidget_mxm;
	}

	public String getMostUsedStrategy() {
		return MostUsedStrategy;
	}

	public void setMostUsedStrategy(String pMostUsedStrategy) {
		MostUsedStrategy = pMostUsedStrategy;
	}

	/**
	 * Returns null unless setMxm_tournaments_ids has been called, since neither constructor
	 * assigns this field.
	 */
	public String getMxm_tournaments_ids() {
		return mxm_tournaments_ids;
	}

	public void setMxm_tournaments_ids(String pMxm_tournaments_ids) {
		mxm_tournaments_ids = pMxm_tournaments_ids;
	}
	
	

}
