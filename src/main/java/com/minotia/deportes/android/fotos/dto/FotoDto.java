package com.minotia.deportes.android.fotos.dto;

import com.minotia.deportes.android.noticias.dto.MediaItemDto;

import java.io.Serializable;
import java.util.Date;

/**
 * Contiene los elementos de media de cada imagen
 */
public class FotoDto implements Serializable {
	
	private static final long serialVersionUID = -4243285844836740548L;
	
	/**
	 * Datos de una foto
	 */
	private MediaItemDto	datosFoto;
	
	/**
	 * Fecha de la publicación
	 */
	private Date fechaPub;
	
	/**
	 * Regresa el datosFoto
	 */
	public MediaItemDto getDatosFoto() {
		// Creates an empty MediaItemDto the first time it is needed and stores it, so this getter
		// never returns null.
		if(this.datosFoto == null) {
			this.datosFoto = new MediaItemDto();
		}
		
		return datosFoto;
	}


	/**
	 * Regresa el fechaPub
	 */
	public Date getFechaPub() {
		// With no publication date, the time of the first call is stored and returned from then
		// on, so a missing date reads as "now".
		if(this.fechaPub == null) {
			fechaPub = new Date();
		}
		
		return fechaPub;
	}


	/**
	 * @param datosFoto
	 *            Asigna valor a propiedad.
	 */
	public void setDatosFoto(MediaItemDto datosFoto) {
		this.datosFoto = datosFoto;
	}

	/**
	 * @param fechaPub
	 *            Asigna valor a propiedad.
	 */
	public void setFechaPub(Date fechaPub) {
		this.fechaPub = fechaPub;
	}


	@Override
	public String toString() {
		return "FotoDto [datosFoto=" + this.datosFoto + ", fechaPub="
				+ this.fechaPub + "]";
	}	
}
