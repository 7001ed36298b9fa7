/*
 * Holds one calendar match as plain getters and setters: a local and a visit Team, each wrapping a
 * TeamInfo with gol, pen and a Logo, plus eventdate, eventtime, leyenda, eventLive, periodo and
 * minuto as raw strings. No method parses or checks anything; each value is stored as given, and
 * any object field never set stays null.
 */
package com.minotia.deportes.android.entity.statistics;

import java.text.SimpleDateFormat;

public class CalendarMatchItem implements ICalendarItem {

    /**
     * SimpleDateFormat keeps mutable state while formatting or parsing, so these shared static
     * instances should be used by one thread at a time. HH is the 24-hour clock, so six in the
     * evening reads 18:00:00.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private Team local;
	private Team visit;
	private String eventtime;
	/**
	 * None of these string fields is parsed in this class.
	 */
	private String leyenda;
	private String eventdate;
	private String eventLive;

    private String periodo;
    private String minuto;
	
	public Team getVisit() {
		return visit;
	}
	public void setVisit(Team visit) {
		this.visit = visit;
	}
	public Team getLocal() {
		return local;
	}
	public void setLocal(Team local) {
		this.local = local;
	}
	
	public String getEventtime() {
		return eventtime;
	}
	public void setEventtime(String eventtime) {
		this.eventtime = eventtime;
	}
	public String getLeyenda() {
		return leyenda;
	}
	public void setLeyenda(String leyenda) {
		this.leyenda = leyenda;
	}
	public String getEventdate() {
		return eventdate;
	}
	public void setEventdate(String eventdate) {
		this.eventdate = eventdate;
	}
	public String getEventLive() {
		return eventLive;
	}
	public void setEventLive(String eventLive) {
		this.eventLive = eventLive;
	}

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public String getMinuto() {
        return minuto;
    }

    public void setMinuto(String minuto) {
        this.minuto = minuto;
    }

    public static class Team{
		private String name;
		/**
		 * A logo is reached as getLocal().getTeam().getImg().getLogo(), and each step can return
		 * null.
		 */
		private TeamInfo team;
		private String abrev;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public TeamInfo getTeam() {
			return team;
		}
		public void setTeam(TeamInfo team) {
			this.team = team;
		}
		public String getAbrev() {
			return abrev;
		}
		public void setAbrev(String abrev) {
			this.abrev = abrev;
		}

        
        
	}
	
	public static class TeamInfo{
		private Logo img;
		/**
		 * gol and pen are primitive ints, so a value that was never set reads as 0, not null.
		 */
		private int gol;
		private int pen;
		public int getGol() {
			return gol;
		}
		public void setGol(int gol) {
			this.gol = gol;
		}
		public Logo getImg() {
			return img;
		}
		public void setImg(Logo img) {
			this.img = img;
		}
		/**
		 * @return the pen
		 */
		public int getPen() {
			return pen;
		}
		/**
		 * @param pen the pen to set
		 */
		public void setPen(int pen) {
			this.pen = pen;
		}
	}
	
	public static class Logo{
		private String logo;
		
		public String getLogo() {
			return logo;
		}
		
		public void setLogo(String logo) {
			this.logo = logo;
		}
	}
}
