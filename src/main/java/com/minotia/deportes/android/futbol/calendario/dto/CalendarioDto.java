/*
 * Holds one tournament and its ordered list of jornadas, and works out which jornada is current.
 * The list and the tournament are created on first access, so their getters never return null. The
 * current jornada comes from getCurrentJornadaIndex, which both getCurrentJornada and
 * getLastTwoJornadas build on.
 */
package com.minotia.deportes.android.futbol.calendario.dto;

import com.minotia.deportes.android.common.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarioDto {
	private TournamentDto tournament;

	private List<JornadaDto> jornadas;

	public List<JornadaDto> getJornadas() {
		if(jornadas == null) {
			jornadas = new ArrayList<JornadaDto>();
		}
		return jornadas;
	}

	public void addJornada(JornadaDto jornada) {
		getJornadas().add(jornada);
	}

	public TournamentDto getTournament() {
		if(tournament == null) {
			tournament = new TournamentDto();
		}
		return tournament;
	}

	public void setTournament(TournamentDto tournament) {
		this.tournament = tournament;
	}

	
	/**
	 * Parses the tournament start date with the caller's format and returns its year through
	 * DateUtil. When getDate returns null, the result is an empty string.
	 */
	public String getAnio(String origFormat) {
		String anio;
		String strDate = getTournament().getStartDate();		
		Date date = DateUtil.getDate(strDate, origFormat);
		if (date == null) {
			anio = "";
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);	
			anio = DateUtil.getYyyyFormattedYear(calendar.get(Calendar.YEAR));
		}	
		return anio;
	}

	/**
	 * Counts the leading played jornadas and returns the index of the first unplayed one, but only
	 * when at least one played jornada comes before it. For example, played, played, unplayed
	 * gives 2. An unplayed first jornada gives -1, as does an empty list or one where every
	 * jornada is played.
	 */
	private int getCurrentJornadaIndex() {
		int currentJornadaIndex = -1;
		int i = 0;
		for(JornadaDto currentJornada : getJornadas()) {
			if(!currentJornada.isJornadaNoJugada()) {
				i++;
			} else {
				if((i-1) >= 0) {
					currentJornadaIndex = i;
				} 
				break;
			}
		}
		return currentJornadaIndex;
	}

	/**
	 * Falls back to a new empty JornadaDto when the index is -1, so the result is never null.
	 */
	public JornadaDto getCurrentJornada() {
		JornadaDto currentJornada;		
		// Obtiene el indice de la jornada actual: -1 = no hay; mayor a -1 = si hay
		int curJornadaIndex = getCurrentJornadaIndex(); 
		if(curJornadaIndex == -1) {
			currentJornada = new JornadaDto();
		} else {
			currentJornada = getJornadas().get(curJornadaIndex);
		}
		return currentJornada;		
	}

	/**
	 * Returns the current jornada followed by the one before it, newest first. Any index other
	 * than -1 is at least 1, so in that case the list holds two items; with -1 it is empty.
	 */
	public List<JornadaDto> getLastTwoJornadas() {
		List<JornadaDto> lastTwoJornadas; 
		// Obtiene el indice de la jornada actual: -1 = no hay; mayor a -1 = si hay
		int curJornadaIndex = getCurrentJornadaIndex();
		lastTwoJornadas = new ArrayList<JornadaDto>();
		if(curJornadaIndex != -1) {
			lastTwoJornadas.add(getJornadas().get(curJornadaIndex));
			if(curJornadaIndex != 0) {
				lastTwoJornadas.add(getJornadas().get(curJornadaIndex-1));
			}		
		} 
		return lastTwoJornadas;
	}	

	@Override
	public String toString() {
		return "CalendarioDto [jornadas=" + jornadas + "]";
	}
}
