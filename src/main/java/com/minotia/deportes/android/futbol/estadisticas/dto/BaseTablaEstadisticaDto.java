package com.minotia.deportes.android.futbol.estadisticas.dto;

/**
 * Clase base para las tablas de estadisticas que incluyen el torneo y la jornada a la que
 * pertenecen en un String.
 */
public class BaseTablaEstadisticaDto {

	/** Torneo al que pertenece. */
	private String torneo;

	/** Jornada a la que pertenece. */
	private String jornada;
	
	/**
	 * Constructor default.
	 * @param torneo Torneo al que pertenece.
	 * @param jornada Jornada a la que pertenece.
	 * */
	public BaseTablaEstadisticaDto(String torneo, String jornada) {
		this.torneo = torneo;
		this.jornada = jornada;
	}
	
	public BaseTablaEstadisticaDto() {}

	/**
	 * Regresa el nombre del torneo al que pertenece.
	 * 
	 * @return El nombre del torneo al que pertenece.
	 */
	public String getTorneo() {
		// A missing torneo is replaced with an empty string and stored, so this getter never
		// returns null after the first call.
		this.torneo = (this.torneo == null) ? "" : this.torneo;
		return this.torneo;
	}

	/**
	 * Regresa la jornada a la que pertenece.
	 * 
	 * @return La jornada a la que pertenece.
	 * */
	public String getJornada() {
		// Same lazy replacement as getTorneo: a null round becomes and stays an empty string.
		this.jornada = (this.jornada == null) ? "" : this.jornada;
		return this.jornada;
	}

	/**
	 * Establece el nombre del torneo al que pertenece.
	 * 
	 * @param torneo
	 *          Nombre del torneo.
	 * */
	public void setTorneo(String torneo) {
		this.torneo = torneo;
	}

	/**
	 * Establece la jornada a la que pertenece.
	 * 
	 * @param jornada
	 *          Jornada a la que pertenece.
	 * */
	public void setJornada(String jornada) {
		this.jornada = jornada;
	}

}
