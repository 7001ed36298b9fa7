/*
 * Groups the matches of one jornada that fall on a single day, tagged with that day and the
 * jornada name. JornadaDto builds these groups and sorts their matches.
 */
package com.minotia.deportes.android.futbol.calendario.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JornadaGrupoDto {

	private Date fechaGrupo;
	
	private String nombreJornada;

	private List<PartidoDto> partidos;

    public JornadaGrupoDto(){}

    public JornadaGrupoDto(String nombreJornada,Date fechaGrupo){
        this.fechaGrupo=fechaGrupo;
        this.nombreJornada=nombreJornada;
    }

	/**
	 * A missing date is replaced by the current time on first read, and that value is kept for
	 * later calls.
	 */
	public Date getFechaGrupo() {
        if (fechaGrupo == null) {
            fechaGrupo = new Date();
        }
        return fechaGrupo;
	}

	/**
	 * Returns the live list, so callers can sort or change it in place, as JornadaDto does when
	 * ordering matches.
	 */
	public List<PartidoDto> getPartidos() {
		if(partidos == null) {
			partidos = new ArrayList<PartidoDto>();
		}
		return partidos;
	}
	
	public void setFechaGrupo(Date fechaGrupo) {
		this.fechaGrupo = fechaGrupo;
	}
	
	public String getNombreJornada() {
		if(nombreJornada == null) {
			nombreJornada = "";
		}
		return nombreJornada;
	}

	public void setNombreJornada(String nombreJornada) {
		this.nombreJornada = nombreJornada;
	}	
	
	// Agrega un partido al grupo
	public void addPartido(PartidoDto partido) {
		getPartidos().add(partido);
	}
}
