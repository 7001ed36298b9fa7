/*
 * Holds a tournament's id, name, start and end dates, and a nested Statistics holder of ten
 * strings. The date setters take text, try the day/month/year pattern first and fall back to
 * year-month-day, so callers can store either form and always read back a Date. An empty string
 * stores the current moment instead of parsing. Statistics is filled separately and attached
 * through setStatistics; none of its values are parsed.
 */
package com.minotia.deportes.android.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LeagueEntity{
	
	private Date mStartDate;
	private Date mEndDate;
	private String mTournamentId;
	private String mTournamentName;
	private Statistics statistics;
	/**
	 * Tried first by both date setters; a value such as "05/03/2014" is parsed with this pattern.
	 */
	private final String datePattern="dd/MM/yyyy";
	/**
	 * Used only after the first pattern has thrown, so a value that matches both patterns always
	 * takes the day/month/year reading.
	 */
	private final String alternateDatePattern="yyyy-MM-dd";

	public Date getStartDate() {
		return mStartDate;
	}

	/**
	 * The argument must be non-null, since equals is called on it. Text that fails the first
	 * pattern is caught and parsed again with the alternate pattern. If that second parse also
	 * fails, its ParseException reaches the caller and mStartDate keeps its previous value.
	 */
	public void setStartDate(String pDate) throws ParseException {
		if(!pDate.equals("")){
		    SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
		    try{
		    	mStartDate = sdf.parse(pDate);
		    }catch(Exception e){
		    	sdf = new SimpleDateFormat(alternateDatePattern);
		    	mStartDate = sdf.parse(pDate);
		    }
		}else{
			// Empty text gives the time of the call rather than null, so getStartDate returns a
			// Date once this setter has run.
			mStartDate = new Date();
		}
	}

	public Date getEndDate() {
		return mEndDate;
	}

	/**
	 * Follows the same rules as setStartDate: non-null argument, first pattern then alternate,
	 * current time for empty text, and the second ParseException passed to the caller.
	 */
	public void setEndDate(String pDate) throws ParseException {
		if(!pDate.equals("")){
		    SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
		    try{
		    	mEndDate = sdf.parse(pDate);
		    }catch(Exception e){
		    	sdf = new SimpleDateFormat(alternateDatePattern);
		    	mEndDate = sdf.parse(pDate);
		    }
		}else{
			mEndDate = new Date();
		}
	}

	public String getTournamentId() {
		return mTournamentId;
	}

	public void setTournamentId(String pTournamentId) {
		mTournamentId = pTournamentId;
	}

	public String getTournamentName() {
		return mTournamentName;
	}

	public void setTournamentName(String pTournamentName) {
		mTournamentName = pTournamentName;
	}
	
	public Statistics getStatistics(){
		return statistics;
	}
	
	public void setStatistics(Statistics pStatistics){
		statistics = pStatistics;
	}
	
	/**
	 * Static nested class, so it can be built without a LeagueEntity. Every field is a plain
	 * string stored and returned exactly as given.
	 */
	public static class Statistics{
		private String calendario;
		private String tablaGeneral;
		private String tablaDescenso;
		private String goleoPorEquipos;
		private String goleoIndividual;
		private String arbitros;
		private String tarjetasJugador;
		private String porteros;
		private String penales;
		private String tarjetasEquipo;
		
		public String getCalendario() {
			return calendario;
		}
		public void setCalendario(String calendario) {
			this.calendario = calendario;
		}
		public String getTablaGeneral() {
			return tablaGeneral;
		}
		public void setTablaGeneral(String tablaGeneral) {
			this.tablaGeneral = tablaGeneral;
		}
		public String getTablaDescenso() {
			return tablaDescenso;
		}
		public void setTablaDescenso(String tablaDescenso) {
			this.tablaDescenso = tablaDescenso;
		}
		public String getGoleoPorEquipos() {
			return goleoPorEquipos;
		}
		public void setGoleoPorEquipos(String goleoPorEquipos) {
			this.goleoPorEquipos = goleoPorEquipos;
		}
		public String getGoleoIndividual() {
			return goleoIndividual;
		}
		public void setGoleoIndividual(String goleoIndividual) {
			this.goleoIndividual = goleoIndividual;
		}
		public String getArbitros() {
			return arbitros;
		}
		public void setArbitros(String arbitros) {
			this.arbitros = arbitros;
		}
		public String getTarjetasJugador() {
			return tarjetasJugador;
		}
		public void setTarjetasJugador(String tarjetasJugador) {
			this.tarjetasJugador = tarjetasJugador;
		}
		public String getPorteros() {
			return porteros;
		}
		public void setPorteros(String porteros) {
			this.porteros = porteros;
		}
		public String getPenales() {
			return penales;
		}
		public void setPenales(String penales) {
			this.penales = penales;
		}
		public String getTarjetasEquipo() {
			return tarjetasEquipo;
		}
		public void setTarjetasEquipo(String tarjetasEquipo) {
			this.tarjetasEquipo = tarjetasEquipo;
		}
		
	}

}
