package com.minotia.deportes.android.futbol.estadisticas.dto;

import java.util.ArrayList;
import java.util.List;

/** Clase DTO para la tabla de descenso. */
public class TablaDescensoDto extends BaseTablaEstadisticaDto {

	/** Lista de equipos de la tabla de descenso. */
	private List<EquipoTablaDescensoDto> equipos;

	/** Constructor default vacio. */
	public TablaDescensoDto() {}

	/**
	 * Regresa la lista de equipos. Nunca regresa un null.
	 * 
	 * @return La lista de equipos.
	 */
	public List<EquipoTablaDescensoDto> getEquipos() {
		// The first call creates and keeps an empty list, so items added to the returned list stay
		// in this DTO.
		this.equipos = (this.equipos == null) ? new ArrayList<EquipoTablaDescensoDto>() : this.equipos;
		return this.equipos;
	}

	/**
	 * Establece la lista de equipos.
	 * 
	 * @param equipos
	 *          La lista que sustituye a la existente.
	 */
	public void setEquipos(List<EquipoTablaDescensoDto> equipos) {
		// The list is kept as given; passing null brings back lazy creation on the next get.
		this.equipos = equipos;
	}
}
