package com.minotia.deportes.android.futbol.estadisticas.dto;

/** Clase DTO para almacenar el detalle de un equipo en la tabla de descenso. */
public class EquipoTablaDescensoDto extends EquipoEstadisticasDto {

	/** Total de puntos obtenidos. */
	private int totalPts;

	/** Partidos jugados. */
	private int juegosJugados;

	/** Porcentaje de ganados. */
	private double porcentaje;
	
	/** Regresa el total de puntos obtenidos.
	 * @return El total de puntos obtenidos. */
	public int getTotalPts() {
		return totalPts;
	}

	/** Regresa los juegos jugados.
	 * @return Juegos jugados. */
	public int getJuegosJugados() {
		return juegosJugados;
	}

	/** Regresa el porcentaje ganado.
	 * @return El porcentaje ganado. */
	public double getPorcentaje() {
		return porcentaje;
	}

	/** Establece el total de puntos obtenidos.
	 * @param totalPts El total de puntos. */
	public void setTotalPts(int totalPts) {
		this.totalPts = totalPts;
	}

	/** Establece los juegos jugados.
	 * @param juegosJugados Los juegos jugados. */
	public void setJuegosJugados(int juegosJugados) {
		this.juegosJugados = juegosJugados;
	}

	/** Establece el porcentaje.
	 * @param porcentaje El porcentaje ganado. */
	public void setPorcentaje(double porcentaje) {
		this.porcentaje = porcentaje;
	}

	@Override
	public String toString() {
		// The team fields are read through the getters of EquipoEstadisticasDto, which this class
		// extends.
		return "EquipoTablaDescensoDto [totalPts=" + this.totalPts + ", juegosJugados="
				+ this.juegosJugados + ", porcentaje=" + this.porcentaje + ", getId()=" + this.getId()
				+ ", getPosition()=" + this.getPosition() + ", getName()=" + this.getName() + "]";
	}

}
