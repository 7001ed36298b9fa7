package com.minotia.deportes.android.futbol.estadisticas.dto;

/** Clase base de los DTO de un equipo en una tabla de estadisticas: id, posicion y nombre. */
public class EquipoEstadisticasDto {

	/** Id del equipo. */
	private String id;

	/** Posicion del equipo en la tabla. */
	private int position;

	/** Nombre del equipo. */
	private String name;

	/** Regresa el id del equipo; nunca regresa null.
	 * @return El id del equipo. */
	public String getId() {
		// Stores "" in place of null, so subclasses whose toString goes through this getter also
		// change the field.
		this.id = (this.id == null) ? "" : this.id;
		return this.id;
	}

	/** Regresa la posicion del equipo en la tabla.
	 * @return La posicion del equipo. */
	public int getPosition() {
		// 0 when never set, which happens when the feed brings no position for the team.
		return position;
	}

	/** Regresa el nombre del equipo; nunca regresa null.
	 * @return El nombre del equipo. */
	public String getName() {
		// Same rule as the id: null is replaced by "" and kept.
		this.name = (this.name == null) ? "" : this.name;
		return this.name;
	}

	/** Establece el id del equipo.
	 * @param id El id del equipo. */
	public void setId(String id) {
		this.id = id;
	}

	/** Establece la posicion del equipo en la tabla.
	 * @param position La posicion del equipo. */
	public void setPosition(int position) {
		this.position = position;
	}

	/** Establece el nombre del equipo.
	 * @param name El nombre del equipo. */
	public void setName(String name) {
		this.name = name;
	}
}
