/*
 * Keeps the list of tournaments and picks out the one flagged as current.
 */
package com.minotia.deportes.android.futbol.calendario.dto;

import java.util.ArrayList;
import java.util.List;

public class TournamentsDto {
	private List<TournamentDto> tournaments;
	
	public List<TournamentDto> getTournaments() {
		if (tournaments == null) {
			tournaments = new ArrayList<TournamentDto>();
		}
		return tournaments;
	}

	
	public void addTournament(TournamentDto tournament) {
		getTournaments().add(tournament);
	}

	/**
	 * Returns the first tournament whose getMxCurrent() equals "1". If none does, a new empty
	 * TournamentDto is returned instead of null, and it is not an entry of the list.
	 */
	public TournamentDto getCurrentMxTournament(){
		TournamentDto currentMxTournament;
		currentMxTournament = new TournamentDto();
		for (TournamentDto tournamentDto : getTournaments()){
			if ("1".equals(tournamentDto.getMxCurrent())){
				currentMxTournament = tournamentDto;
				break;
			}
		}
		return currentMxTournament;
	}

}
