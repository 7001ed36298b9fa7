/*
 * One match in a jornada: its id, number, date, place, stadium and the local and visiting teams.
 * Each getter fills a null field with a default and stores it, so reads never return null and
 * later reads see the same object.
 */
package com.minotia.deportes.android.futbol.calendario.dto;

import java.util.Date;

public class PartidoDto {
	
	private String id;
	
	private String numero;

	private Date fecha;

	private String lugar;

	private EstadioDto estadio;

	private EquipoCalendarioDto equipoLocal;
	
	private EquipoCalendarioDto equipoVisitante;

	public PartidoDto() {
	}

	public PartidoDto(String id) {
		this.id = id;
	}

	public String getId() {
		if (id == null) {
			id = "";
		}
		return id;
	}

	public String getNumero() {
		if (numero == null) {
			numero = "";
		}
		return numero;
	}

	/**
	 * A null date is replaced by the time of this first read, not the match time. JornadaDto's
	 * sorting and day grouping then place the match on that day.
	 */
	public Date getFecha() {
		if (fecha == null) {
			fecha = new Date();
		}
		return fecha;
	}

	public String getLugar() {
		if (lugar == null) {
			lugar = "";
		}
		return lugar;
	}

	/**
	 * A missing team becomes an empty EquipoCalendarioDto whose goles is an empty string rather
	 * than "-". The match therefore counts as played in JornadaDto.isJornadaNoJugada.
	 */
	public EquipoCalendarioDto getEquipoLocal() {
		if (equipoLocal == null) {
			equipoLocal = new EquipoCalendarioDto();
		}
		return equipoLocal;
	}

	public EquipoCalendarioDto getEquipoVisitante() {
		if (equipoVisitante == null) {
			equipoVisitante = new EquipoCalendarioDto();
		}
		return equipoVisitante;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public void setLugar(String lugar) {
		this.lugar = lugar;
	}

	public void setEquipoLocal(EquipoCalendarioDto equipoLocal) {
		this.equipoLocal = equipoLocal;
	}

	public void setEquipoVisitante(EquipoCalendarioDto equipoVisitante) {
		this.equipoVisitante = equipoVisitante;
	}

	/**
	 * When no stadium was set, an EstadioDto is created with its no-argument constructor.
	 */
	public EstadioDto getEstadio() {
		if (estadio == null) {
			estadio = new EstadioDto();
		}
		return estadio;
	}

	public void setEstadio(EstadioDto estadio) {
		this.estadio = estadio;
	}

	@Override
	public String toString() {
		return "PartidoDto [id=" + id + ", numero=" + numero + ", fecha="
				+ fecha + ", lugar=" + lugar + ", estadio=" + estadio
				+ ", equipoLocal=" + equipoLocal + ", equipoVisitante="
				+ equipoVisitante + "]";
	}	
}
