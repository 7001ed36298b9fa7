package com.minotia.deportes.android.futbol.estadisticas.dto;

import java.util.ArrayList;
import java.util.List;

/** Clase DTO para representar un grupo en la tabla por grupos. */
public class GrupoDto {

	/** Nombre del grupo. */
	private String groupNum;

	/** Lista de equipos que pertenecen al grupo. */
	private List<EquipoTablaGeneralDto> equipos;

	/** Constructor default. */
	public GrupoDto() {}

	/**
	 * Regresa el nombre del grupo.
	 * 
	 * @return El nombre del grupo.
	 */
	public String getGroupNum() {
		// A null group name is stored back as an empty string, so callers never see null here.
		this.groupNum = (this.groupNum == null) ? "" : this.groupNum;
		return groupNum;
	}

	/**
	 * Establece el nombre del grupo.
	 * 
	 * @param groupNum
	 *          El nombre del grupo.
	 */
	public void setGroupNum(String groupNum) {
		this.groupNum = groupNum;
	}

	/**
	 * Regresa la lista de equipos del grupo. Nunca se regresa un null.
	 * 
	 * @return La lista de equipos del grupo.
	 * */
	public List<EquipoTablaGeneralDto> getEquipos() {
		// The list is created lazily and kept, so addEquipo can append even when no list was ever
		// set.
		this.equipos = (this.equipos == null) ? new ArrayList<EquipoTablaGeneralDto>() : this.equipos;
		return this.equipos;
	}

	/**
	 * Agrega un equipo a la lista de equipos del grupo.
	 * 
	 * @param equipo
	 *          El equipo a agregar.
	 */
	public void addEquipo(EquipoTablaGeneralDto equipo) {
		this.getEquipos().add(equipo);
	}

}
