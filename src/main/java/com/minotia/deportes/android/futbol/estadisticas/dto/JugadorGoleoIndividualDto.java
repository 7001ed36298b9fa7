package com.minotia.deportes.android.futbol.estadisticas.dto;

/** Clase DTO para almacenar la informacion de un jugador del goleo individual. */
public class JugadorGoleoIndividualDto {

	/** Posicion del jugador en el goleo individual. */
	private int posicion;

	/** Nombre del jugador. */
	private String nombre;

	/** Nombre del equipo al q pertenece el jugador. */
	private String nombreEquipo;

	/** Id del equipo al que pertenece el jugador. */
	private String idEquipo;

	/** Total de goles. */
	private int totalGoles;

	/** Goles de pie. */
	private int golesPie;

	/** Goles de cabeza. */
	private int golesCabeza;

	/** Goles de fuera del area. */
	private int golesFueraDelArea;

	/** Goles de tiro libre. */
	private int golesTiroLibre;

	/** Goles de penalti. */
	private int golesPenalti;
	
	/** Constructor default. */
	public JugadorGoleoIndividualDto() { }
	
	/**
	 * Regresa la posicion del jugador en el goleo individual.
	 * 
	 * @return La posicion del jugador.
	 */
	public int getPosicion() {
		// Primitive fields default to 0, so a player whose counts never got set reads as position
		// 0 with 0 goals.
		return posicion;
	}

	/**
	 * Regresa el nombre del jugador.
	 * 
	 * @return El nombre del jugador.
	 */
	public String getNombre() {
		// The string getters replace null with an empty string and store it, so they never return
		// null.
		this.nombre = (this.nombre == null) ? "" : this.nombre;
		return nombre;
	}

	/**
	 * Regresa el nombre del equipo al que pertenece el jugador.
	 * 
	 * @return El nombre del equipo al que pertenece el jugador.
	 */
	public String getNombreEquipo() {
		this.nombreEquipo = (this.nombreEquipo == null) ? "" : this.nombreEquipo;
		return nombreEquipo;
	}

	/**
	 * Regresa el id del equipo al que pertenece el jugador.
	 * 
	 * @return El id del equipo al que pertenece el jugador.
	 */
	public String getIdEquipo() {
		this.idEquipo = (this.idEquipo == null) ? "" : this.idEquipo;
		return idEquipo;
	}

	/**
	 * Regresa el total de goles.
	 * 
	 * @return El total de goles.
	 */
	public int getTotalGoles() {
		return totalGoles;
	}

	/**
	 * Regresa el total de goles de pie.
	 * 
	 * @return El total de goles de pie.
	 */
	public int getGolesPie() {
		return golesPie;
	}

	/**
	 * Regresa el total de goles de cabeza.
	 * 
	 * @return El total de goles de cabeza.
	 */
	public int getGolesCabeza() {
		return golesCabeza;
	}

	/**
	 * Regresa el total de goles de fuera del area.
	 * 
	 * @return El total de goles de fuera del area.
	 */
	public int getGolesFueraDelArea() {
		return golesFueraDelArea;
	}

	/**
	 * Regresa el total de goles de tiro libre.
	 * 
	 * @return El total de goles de tiro libre.
	 */
	public int getGolesTiroLibre() {
		return golesTiroLibre;
	}

	/**
	 * Regresa el total de goles de penalti.
	 * 
	 * @return El total de goles de penalti.
	 */
	public int getGolesPenalti() {
		return golesPenalti;
	}

	/**
	 * Establece la posicion del jugador en el goleo individual.
	 * 
	 * @param posicion
	 *          Posicion del jugador.
	 */
	public void setPosicion(int posicion) {
		this.posicion = posicion;
	}

	/**
	 * Establece el nombre del jugador.
	 * 
	 * @param nombre
	 *          El nombre del jugador.
	 */
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	/**
	 * Establece el nombre del equipo al que pertenece el jugador.
	 * 
	 * @param nombreEquipo
	 *          Nombre del equipo.
	 */
	public void setNombreEquipo(String nombreEquipo) {
		this.nombreEquipo = nombreEquipo;
	}

	/**
	 * Establece el id del equipo al que pertenece el jugador.
	 * 
	 * @param idEquipo
	 *          Id del equipo.
	 */
	public void setIdEquipo(String idEquipo) {
		this.idEquipo = idEquipo;
	}

	/**
	 * Establece el total de goles.
	 * 
	 * @param totalGoles
	 *          Total de goles.
	 */
	public void setTotalGoles(int totalGoles) {
		this.totalGoles = totalGoles;
	}

	/**
	 * Establece el total de goles de pie.
	 * 
	 * @param golesPie
	 *          Total de goles de pie.
	 */
	public void setGolesPie(int golesPie) {
		this.golesPie = golesPie;
	}

	/**
	 * Establece el total de goles de cabeza.
	 * 
	 * @param golesCabeza
	 *          Total de goles de cabeza.
	 */
	public void setGolesCabeza(int golesCabeza) {
		this.golesCabeza = golesCabeza;
	}

	/**
	 * Establece el total de goles de fuera del area.
	 * 
	 * @param golesFueraDelArea
	 *          Total de goles de fuera del area.
	 */
	public void setGolesFueraDelArea(int golesFueraDelArea) {
		this.golesFueraDelArea = golesFueraDelArea;
	}

	/**
	 * Establece el total de goles de tiro libre.
	 * 
	 * @param golesTiroLibre
	 *          Total de goles de tiro libre.
	 */
	public void setGolesTiroLibre(int golesTiroLibre) {
		this.golesTiroLibre = golesTiroLibre;
	}

	/**
	 * Establece el total de goles de penalti.
	 * 
	 * @param golesPenalti
	 *          Total de goles de penalti.
	 */
	public void setGolesPenalti(int golesPenalti) {
		this.golesPenalti = golesPenalti;
	}

	@Override
	public String toString() {
		// toString reads the fields directly, not through the getters, so strings that were never
		// set print as null.
		return "JugadorGoleoIndividualDto [posicion=" + this.posicion + ", nombre=" + this.nombre
				+ ", nombreEquipo=" + this.nombreEquipo + ", idEquipo=" + this.idEquipo + ", totalGoles="
				+ this.totalGoles + ", golesPie=" + this.golesPie + ", golesCabeza=" + this.golesCabeza
				+ ", golesFueraDelArea=" + this.golesFueraDelArea + ", golesTiroLibre=" + this.golesTiroLibre
				+ ", golesPenalti=" + this.golesPenalti + "]";
	}

}
