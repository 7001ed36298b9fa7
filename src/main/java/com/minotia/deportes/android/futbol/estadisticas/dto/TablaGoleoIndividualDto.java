package com.minotia.deportes.android.futbol.estadisticas.dto;

import java.util.ArrayList;
import java.util.List;

/** Clase DTO para la tabla de goleo individual. */
public class TablaGoleoIndividualDto extends BaseTablaEstadisticaDto {

	/** Lista de jugadores de la tabla de goleo individual. */
	private List<JugadorGoleoIndividualDto> jugadores;

	/** Constructor default vacio. */
	public TablaGoleoIndividualDto() {}

	/**
	 * Regresa la lista de jugadores. Nunca regresa un null.
	 * 
	 * @return La lista de jugadores.
	 */
	public List<JugadorGoleoIndividualDto> getJugadores() {
		// The empty list is created once and kept, so later reads and additions all use that same
		// instance.
		this.jugadores = (this.jugadores == null) ? new ArrayList<JugadorGoleoIndividualDto>() : this.jugadores;
		return this.jugadores;
	}

	/**
	 * Establece la lista de jugadores.
	 * 
	 * @param jugadores
	 *          La lista que sustituye a la existente.
	 */
	public void setJugadores(List<JugadorGoleoIndividualDto> jugadores) {
		// Stored as given; null means the next getJugadores call creates an empty list.
		this.jugadores = jugadores;
	}
}
