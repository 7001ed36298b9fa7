package com.minotia.deportes.android.futbol.estadisticas.dto;

import java.util.List;

/** Clase DTO para representar un grupo de equipos en la tabla de goleo por equipo. */
public class GrupoTablaGoleoEquipoDto {

	/** El tipo de goleo del grupo. */
	private String tipoGoleo;

	/** El tipo de los goles del grupo. */
	private String tipoGoles;

	/** Lista de equipos que pertenecen al grupo. */
	private List<EquipoTablaGoleoEquiposDto> equipos;

	/**
	 * Constructor default.
	 * 
	 * @param tipoGoleo
	 *          El tipo de goleo del grupo.
	 * @param tipoGoles
	 *          El tipo de goles del grupo.
	 * @param equipos
	 *          Lista de los equipos del grupo.
	 */
	public GrupoTablaGoleoEquipoDto(String tipoGoleo, String tipoGoles,
			List<EquipoTablaGoleoEquiposDto> equipos) {
		// The equipos list is stored without a copy or a null check, so getEquipos can return null
		// and later changes to the passed list are seen here.
		this.tipoGoleo = tipoGoleo;
		this.tipoGoles = tipoGoles;
		this.equipos = equipos;
	}

	/**
	 * Regresa el tipo de goleo del grupo.
	 * 
	 * @return El tipo de goleo del grupo.
	 */
	public String getTipoGoleo() {
		return this.tipoGoleo;
	}

	/**
	 * Regresa el tipo de goles del grupo.
	 * 
	 * @return El tipo de goles del grupo.
	 */
	public String getTipoGoles() {
		return this.tipoGoles;
	}

	/**
	 * Regresa la lista de equipos del grupo.
	 * 
	 * @return La lista de equipos del grupo.
	 */
	public List<EquipoTablaGoleoEquiposDto> getEquipos() {
		return this.equipos;
	}

}
