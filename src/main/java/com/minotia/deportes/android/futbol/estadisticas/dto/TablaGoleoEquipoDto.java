package com.minotia.deportes.android.futbol.estadisticas.dto;

import java.util.ArrayList;
import java.util.List;

/** Clase DTO para la tabla de goleo por equipo. */
public class TablaGoleoEquipoDto extends BaseTablaEstadisticaDto {

	/** Recor defensivo. */
	private List<EquipoTablaGoleoEquiposDto> recordDefensivo;

	/** Recor ofensivo. */
	private List<EquipoTablaGoleoEquiposDto> recordOfensivo;
	
	/** Contructor default vacio. */
	public TablaGoleoEquipoDto() {}

	/**
	 * Regresa el record ofensivo. Nunca regresa null.
	 * 
	 * @return El record ofensivo.
	 */
	public List<EquipoTablaGoleoEquiposDto> getRecordOfensivo() {
		// Each record list is created on first use and kept, so the add methods never hit null.
		this.recordOfensivo = (this.recordOfensivo == null) ? new ArrayList<EquipoTablaGoleoEquiposDto>()
				: this.recordOfensivo;
		return recordOfensivo;
	}

	/**
	 * Regresa el record defensivo. Nunca regresa null.
	 * 
	 * @return El record defensivo.
	 */
	public List<EquipoTablaGoleoEquiposDto> getRecordDefensivo() {
		this.recordDefensivo = (this.recordDefensivo == null) ? new ArrayList<EquipoTablaGoleoEquiposDto>()
				: this.recordDefensivo;
		return recordDefensivo;
	}

	/**
	 * Agrega un equipo al record ofensivo.
	 * 
	 * @param equipo
	 *          El DTO con la informacion del equipo.
	 */
	public void addToRecordOfensivo(EquipoTablaGoleoEquiposDto equipo) {
		// Null teams are skipped silently, so the record lists never contain null entries from
		// these methods.
		if (equipo != null) {
			this.getRecordOfensivo().add(equipo);
		}
	}

	/**
	 * Agrega un equipo al record defensivo.
	 * 
	 * @param equipo
	 *          El DTO con la informacion del equipo.
	 */
	public void addToRecordDefensivo(EquipoTablaGoleoEquiposDto equipo) {
		if (equipo != null) {
			this.getRecordDefensivo().add(equipo);
		}
	}

}
