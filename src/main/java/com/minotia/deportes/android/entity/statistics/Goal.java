package com.minotia.deportes.android.entity.statistics;

/**
 * POJO Goal.java: goles de un equipo en la tabla de goleo por equipos (JSON mapeado con Gson;
 * los nombres siguen las llaves del JSON).
 */
public class Goal {

	private String nameTeam;
	/**
	 * Goles a favor; un valor ausente se lee como 0.
	 */
	private int GF;
	/**
	 * Goles en contra, en las listas de goleo defensivo; un valor ausente se lee como 0.
	 */
	private int GC;

	public String getNameTeam() {
		return nameTeam;
	}

	public int getGF() {
		return GF;
	}

	public int getGC() {
		return GC;
	}
}
