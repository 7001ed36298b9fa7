/*
 * Lists the clubs of one tournament and looks them up by id.
 */
package com.minotia.deportes.android.futbol.calendario.dto;

import java.util.ArrayList;
import java.util.List;

public class TournamentClubesDto {
	private String tournamentId;	
	
	private List<ClubDto> clubes;

	public String getTournamentId() {
		if(tournamentId == null) {
			tournamentId = "";
		}
		return tournamentId;
	}

	public List<ClubDto> getClubes() {
		if(clubes == null) {
			clubes = new ArrayList<ClubDto>();
		}
		return clubes;
	}

	public void setTournamentId(String tournamentId) {
		this.tournamentId = tournamentId;
	}
	
	public void addClub(ClubDto club) {
		getClubes().add(club);
	}
	
	/**
	 * Linear search that returns the first club whose id equals the argument. It returns null when
	 * nothing matches or the list is empty.
	 */
	public ClubDto getClub(String id) {
		ClubDto cl = null;
		for(ClubDto club : getClubes()) {
			if(club.getId().equals(id)) {
				cl = club;
				break;
			}
		}
		return cl;
	}
}
