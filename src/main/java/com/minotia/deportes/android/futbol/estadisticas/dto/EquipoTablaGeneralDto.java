/*
 * Holds one team's row of a standings table on top of the id, position and name from
 * EquipoEstadisticasDto. TablaAscensoXmlSaxHandler fills it through the setters from the team_jj,
 * team_jg, team_je, team_jp, team_gf, team_gc, team_dif and team_pts elements. Each count is
 * stored exactly as set, and every int field stays zero until its element is read.
 */
package com.minotia.deportes.android.futbol.estadisticas.dto;

/** Clase DTO para almacenar el detalle de un equipo en la tabla general (y por grupos y de ascenso). */
public class EquipoTablaGeneralDto extends EquipoEstadisticasDto {

	/** Juegos jugados. */
	private int juegosJugados;
	/** Juegos ganados. */
	private int juegosGanados;
	/** Juegos empatados. */
	private int juegosEmpatados;
	/** Juegos perdidos. */
	private int juegosPerdidos;
	/** Goles a favor. */
	private int golesFavor;
	/** Goles en contra. */
	private int golesContra;
	/** Diferencia de goles. */
	private int diferenciaGoles;
	/** Puntos. */
	private int puntos;

	public int getJuegosJugados() {
		return juegosJugados;
	}

	public void setJuegosJugados(int juegosJugados) {
		this.juegosJugados = juegosJugados;
	}

	public int getJuegosGanados() {
		return juegosGanados;
	}

	public void setJuegosGanados(int juegosGanados) {
		this.juegosGanados = juegosGanados;
	}

	public int getJuegosEmpatados() {
		return juegosEmpatados;
	}

	public void setJuegosEmpatados(int juegosEmpatados) {
		this.juegosEmpatados = juegosEmpatados;
	}

	public int getJuegosPerdidos() {
		return juegosPerdidos;
	}

	public void setJuegosPerdidos(int juegosPerdidos) {
		this.juegosPerdidos = juegosPerdidos;
	}

	public int getGolesFavor() {
		return golesFavor;
	}

	public void setGolesFavor(int golesFavor) {
		this.golesFavor = golesFavor;
	}

	public int getGolesContra() {
		return golesContra;
	}

	public void setGolesContra(int golesContra) {
		this.golesContra = golesContra;
	}

	/**
	 * The difference is stored as given, not computed from golesFavor and golesContra, so a row
	 * with 20 for and 12 against shows 8 only if the feed sends 8; it can be negative.
	 */
	public int getDiferenciaGoles() {
		return diferenciaGoles;
	}

	public void setDiferenciaGoles(int diferenciaGoles) {
		this.diferenciaGoles = diferenciaGoles;
	}

	public int getPuntos() {
		return puntos;
	}

	public void setPuntos(int puntos) {
		this.puntos = puntos;
	}

	/**
	 * Shows only id, position, name, games played and points; the other counts are left out of the
	 * text.
	 */
	@Override
	public String toString() {
		return "EquipoTablaGeneralDto [getId()=" + this.getId() + ", getPosition()=" + this.getPosition()
				+ ", getName()=" + this.getName() + ", juegosJugados=" + this.juegosJugados
				+ ", puntos=" + this.puntos + "]";
	}
}
