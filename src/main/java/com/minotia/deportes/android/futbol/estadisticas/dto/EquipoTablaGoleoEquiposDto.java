package com.minotia.deportes.android.futbol.estadisticas.dto;

/** Clase DTO para almacenar un equipo en la tabla de goleo por equipo (record ofensivo o defensivo). */
public class EquipoTablaGoleoEquiposDto extends EquipoEstadisticasDto {

	/** Goles del record: anotados en el ofensivo, recibidos en el defensivo. */
	private int goals;

	/** Regresa los goles del equipo en el record.
	 * @return Los goles del equipo. */
	public int getGoals() {
		return goals;
	}

	/** Establece los goles del equipo en el record.
	 * @param goals Los goles del equipo. */
	public void setGoals(int goals) {
		// Which meaning applies depends on which record list the object was added to, not on this
		// class.
		this.goals = goals;
	}
}
