package com.minotia.deportes.android.futbol.calendario.dto;

/**
 * Estadio de un partido del calendario: su id (atributo del elemento estadio) y su nombre.
 */
public class EstadioDto {
	private String id;
	private String nombre;

	public EstadioDto() {
		super();
	}

	/**
	 * Sets only the id; nombre stays null until setNombre, and getNombre still answers "".
	 */
	public EstadioDto(String id) {
		this.id = id;
	}

	/**
	 * Writes "" back into the field, so later reads see the same empty string.
	 */
	public String getId() {
		if (id == null) {
			id = "";
		}
		return id;
	}

	/**
	 * Obtiene el nombre del estadio; cadena vacia si no lo tiene
	 */
	public String getNombre() {
		if (nombre == null) {
			nombre = "";
		}
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	@Override
	public String toString() {
		return "EstadioDto [id=" + id + ", nombre=" + nombre + "]";
	}
}
