package com.minotia.deportes.android.futbol.estadisticas.dto;

import java.util.ArrayList;
import java.util.List;

/** Clase DTO para la tabla por grupos. */
public class TablaGruposDto extends BaseTablaEstadisticaDto {

	/** Lista de grupos de la tabla por grupos. */
	private List<GrupoDto> grupos;

	/** Constructor default vacio. */
	public TablaGruposDto() {}

	/**
	 * Regresa la lista de grupos. Nunca regresa un null.
	 * 
	 * @return La lista de grupos.
	 */
	public List<GrupoDto> getGrupos() {
		// Creates and keeps an empty list when none was set, so callers can add groups right away.
		this.grupos = (this.grupos == null) ? new ArrayList<GrupoDto>() : this.grupos;
		return this.grupos;
	}

	/**
	 * Establece la lista de grupos.
	 * 
	 * @param grupos
	 *          La lista que sustituye a la existente.
	 */
	public void setGrupos(List<GrupoDto> grupos) {
		// Stored as given; null is allowed and is replaced by an empty list on the next get.
		this.grupos = grupos;
	}
}
