/*
 * Team entry in a calendar match. It extends EquipoDto with an id and overrides its getters to
 * replace null fields with empty strings, storing that replacement back into the field.
 */
package com.minotia.deportes.android.futbol.calendario.dto;

import com.minotia.deportes.android.futbol.minxmin.dto.EquipoDto;

public class EquipoCalendarioDto extends EquipoDto {
	private String id;

	public EquipoCalendarioDto() {
		super();
	}

	/**
	 * Only goles and penalties go to the parent constructor; the remaining parent arguments are
	 * null.
	 */
	public EquipoCalendarioDto(String id, String goles, String penalties) {
		super(null, goles, penalties, null, null, null);
		this.id = id;
	}

	/**
	 * An empty string here is not the "-" that JornadaDto.isJornadaNoJugada looks for, so a team
	 * without goles counts as having played.
	 */
	@Override
	public String getGoles() {
		if (goles == null) {
			goles = "";
		}
		return goles;
	}

	@Override
	public String getPenalties() {
		if (penalties == null) {
			penalties = "";
		}
		return penalties;
	}

	/**
	 * Obtiene el nombre del equipo; cadena vacia si no lo tiene
	 */
	@Override
	public String getNombre() {
		if (nombre == null) {
			nombre = "";
		}
		return nombre;
	}

	public String getId() {
		if (id == null) {
			id = "";
		}
		return id;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public void setLogoGif(String logoGif){
		this.logoGif = logoGif;
	}
	
	@Override
	public String getLogoGif() {
		if (logoGif == null) {
			logoGif = "";
		}
		return logoGif;
	}

	@Override
	public String toString() {
		return "EquipoCalendarioDto [id=" + id + ", nombre=" + nombre
				+ ", goles=" + goles + ", penalties=" + penalties + "]";
	}
}
