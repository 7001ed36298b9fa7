package com.minotia.deportes.android.futbol.estadisticas.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase DTO para la tabla general.
 * */
public class TablaGeneralDto extends BaseTablaEstadisticaDto {

	/** Lista de equipos de la tabla general. */
	private List<EquipoTablaGeneralDto> equipos;

	/** Lider actual del torneo. */
	private String liderActual;
	
	/** Constructor default vacio. */
	public TablaGeneralDto() {}

	/**
	 * Regresa el lider actual del torneo.
	 * 
	 * @return El lider actual del torneo.
	 */
	public String getLiderActual() {
		// The leader is computed once from the first team in position 1 and cached; null stays
		// cached as "not computed", so a table with no position 1 is scanned on every call.
		if (this.liderActual == null) {
			for (EquipoTablaGeneralDto equipo : this.getEquipos()) {
				if (equipo.getPosition() == 1) {
					this.liderActual = equipo.getName();
					break;
				}
			}
		}
		return this.liderActual;
	}

	/**
	 * Regresa la lista de equipos de la tabla general. Nunca regresa un null.
	 * 
	 * @return la lista de equipos de la tabla general.
	 * */
	public List<EquipoTablaGeneralDto> getEquipos() {
		// A missing list is created and stored, so setEquipos(null) later reads back as an empty
		// list rather than null.
		this.equipos = (this.equipos == null) ? new ArrayList<EquipoTablaGeneralDto>() : this.equipos;
		return equipos;
	}

	/**
	 * Establece la lista de equipos de la tabla general.
	 * 
	 * @param equipos
	 *          La lista de equipos por que se sobreescribira la existente.
	 */
	public void setEquipos(List<EquipoTablaGeneralDto> equipos) {
		this.equipos = equipos;
		// Clearing the cached leader makes the next getLiderActual recompute it from the new list.
		this.liderActual = null;
	}
}
