/*
 * Holds Spanish string values for five World Cup agenda groupings: knockout phase, country, date,
 * group and stadium.
 */
package com.minotia.deportes.android.consts;

/**
 * World cup agenda types
 * 
 */
public class WorldCupAgendaTypes {
	public static final String KNOCKOUT_STAGE = "FASE";
	public static final String BY_TEAM = "POR PAÍS";
	public static final String BY_DATE = "POR FECHA";
	public static final String BY_GROUP = "POR GRUPO";
	public static final String BY_STADIUM = "POR ESTADIO";
}
