/*
 * Holds one match as strings for ids, links, date, hours and period, plus a long timestamp and an
 * Equipos object that pairs the visiting and local Team. Values are stored as given. getDate is
 * the only derived value: it joins MatchDate and MatchHour and parses them in a fixed time zone.
 * Equipos and Team are non-static inner classes, so creating one in code requires an enclosing
 * Match instance (match.new Team(...)).
 */
package com.minotia.deportes.android.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Match {
	
	private String time;
	private String MatchHour2;
	private String MXvideo;
	private String MatchGuid;
	private String Website;
	private String USAvideo;
	private String EventTournamentId;
	private String MatchDate;
	/**
	 * Stored and returned unchanged; nothing in this class converts it or checks it against
	 * MatchDate.
	 */
	private long TimeStamp;
	private String period;
	private String periodabrev;
	private String EventId;
	private Equipos equipos;
	private String MatchId;
	private String EventUrl;
	private String txtLink;
	private String MatchHour;
	private String EventTournamentName;
	
	public Match(){
		
	}
	
	/**
	 * Each argument is assigned to the field with the matching name. Most parameters are Strings,
	 * so passing two of them in the wrong order still compiles and silently stores values in the
	 * wrong fields.
	 */
	public Match(String pTime, String pMatchHour2, String pMXvideo, String pMatchGuid, String pWebsite, String pUSAvideo, String pEventTournamentId,
			String pMatchDate, long pTimeStamp, String pPeriod, String pPeriodAbrev, String pEventId, Equipos pEquipos, String pMatchId,
			String pEventUrl, String pTxtLink, String pMatchHour, String pEventTournamentName){
		time = pTime;
		MatchHour2 = pMatchHour2;
		MXvideo = pMXvideo;
		MatchGuid = pMatchGuid;
		Website = pWebsite;
		USAvideo = pUSAvideo;
		EventTournamentId = pEventTournamentId;
		MatchDate = pMatchDate;
		TimeStamp = pTimeStamp;
		period = pPeriod;
		periodabrev = pPeriodAbrev;
		EventId = pEventId;
		equipos = pEquipos;
		MatchId = pMatchId;
		EventUrl = pEventUrl;
		txtLink = pTxtLink;
		MatchHour = pMatchHour;
		EventTournamentName = pEventTournamentName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String pTime) {
		time = pTime;
	}

	public String getMatchHour2() {
		return MatchHour2;
	}

	public void setMatchHour2(String pMatchHour2) {
		MatchHour2 = pMatchHour2;
	}

	public String getMXvideo() {
		return MXvideo;
	}

	public void setMXvideo(String pMXvideo) {
		MXvideo = pMXvideo;
	}

	public String getMatchGuid() {
		return MatchGuid;
	}

	public void setMatchGuid(String pMatchGuid) {
		MatchGuid = pMatchGuid;
	}

	public String getWebsite() {
		return Website;
	}

	public void setWebsite(String pWebsite) {
		Website = pWebsite;
	}

	public String getUSAvideo() {
		return USAvideo;
	}

	public void setUSAvideo(String pUSAvideo) {
		USAvideo = pUSAvideo;
	}

	public String getEventTournamentId() {
		return EventTournamentId;
	}

	public void setEventTournamentId(String pEventTournamentId) {
		EventTournamentId = pEventTournamentId;
	}

	public String getMatchDate() {
		return MatchDate;
	}

	public void setMatchDate(String pMatchDate) {
		MatchDate = pMatchDate;
	}

	public long getTimeStamp() {
		return TimeStamp;
	}

	public void setTimeStamp(long pTimeStamp) {
		TimeStamp = pTimeStamp;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String pPeriod) {
		period = pPeriod;
	}

	public String getPeriodabrev() {
		return periodabrev;
	}

	public void setPeriodabrev(String pPeriodAbrev) {
		periodabrev = pPeriodAbrev;
	}

	public String getEventId() {
		return EventId;
	}

	public void setEventId(String pEventId) {
		EventId = pEventId;
	}

	public Equipos getEquipos() {
		return equipos;
	}

	public void setEquipos(Equipos pEquipos) {
		equipos = pEquipos;
	}

	public String getMatchId() {
		return MatchId;
	}

	public void setMatchId(String pMatchId) {
		MatchId = pMatchId;
	}

	public String getEventUrl() {
		return EventUrl;
	}

	public void setEventUrl(String pEventUrl) {
		EventUrl = pEventUrl;
	}

	public String getTxtLink() {
		return txtLink;
	}

	public void setTxtLink(String pTxtLink) {
		txtLink = pTxtLink;
	}

	public String getMatchHour() {
		return MatchHour;
	}

	public void setMatchHour(String pMatchHour) {
		MatchHour = pMatchHour;
	}

	public String getEventTournamentName() {
		return EventTournamentName;
	}

	public void setEventTournamentName(String pEventTournamentName) {
		EventTournamentName = pEventTournamentName;
	}
	
	/**
	 * Joins MatchDate and MatchHour with a space and parses the result as day/month/year
	 * hour:minute. For example, "05/03/2014" and "20:30" give 20:30 Mexico City time on 5 March
	 * 2014. If either field is null, the joined text contains "null", parsing fails and the method
	 * returns null.
	 */
	public Date getDate() {
		Date date = null;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			// Setting the zone explicitly makes the resulting instant the same on every device,
			// whatever the device's own time zone is.
			dateFormat.setTimeZone(TimeZone.getTimeZone("Mexico/General"));
			date = dateFormat.parse(MatchDate + " " + MatchHour);
		} catch (ParseException e) {
			// A parse failure is only printed. The method then returns null, so callers must check
			// for it.
			e.printStackTrace();
		}
		
		return date;
	}
	
	/**
	 * Non-static inner class: each instance is tied to a Match and can only be created through
	 * one. Either side may be null if it was never set.
	 */
	public class Equipos{
		private Team visit;
		private Team local;
		
		public Equipos(){
			
		}
		
		public Equipos(Team pVisit, Team pLocal){
			visit = pVisit;
			local = pLocal;
		}

		public Team getVisit() {
			return visit;
		}

		public void setVisit(Team pVisit) {
			visit = pVisit;
		}

		public Team getLocal() {
			return local;
		}

		public void setLocal(Team pLocal) {
			local = pLocal;
		}
		
	}
	
	/**
	 * Goals, penalties and result are kept as text, so any numeric comparison or sum needs a
	 * conversion by the caller.
	 */
	public class Team{
		private String penals;
		private String name;
		private String club;
		private String guid;
		private String goals;
		private String result;
		
		public Team(){
			
		}
		
		public Team(String pPenals, String pName, String pClub, String pGuid, String pGoals, String pResult){
			penals = pPenals;
			name = pName;
			club = pClub;
			guid = pGuid;
			goals = pGoals;
			result = pResult;
		}

		public String getPenals() {
			return penals;
		}

		public void setPenals(String pPenals) {
			penals = pPenals;
		}

		public String getName() {
			return name;
		}

		public void setName(String pName) {
			name = pName;
		}

		public String getClub() {
			return club;
		}

		public void setClub(String pClub) {
			club = pClub;
		}

		public String getGuid() {
			return guid;
		}

		public void setGuid(String pGuid) {
			guid = pGuid;
		}

		public String getGoals() {
			return goals;
		}

		public void setGoals(String pGoals) {
			goals = pGoals;
		}

		public String getResult() {
			return result;
		}

		public void setResult(String pResult) {
			result = pResult;
		}
		
		
	}
	

}
