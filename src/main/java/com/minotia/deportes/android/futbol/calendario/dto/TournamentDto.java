package com.minotia.deportes.android.futbol.calendario.dto;

/**
 * Torneo del feed de torneos: id, nombre, fechas de inicio y fin (texto tal como llega) y la
 * marca mxCurrent ("1" para el torneo mexicano vigente).
 */
public class TournamentDto {
	private String id;
	private String name;
	private String startDate;
	private String finishDate;
	private String mxCurrent;

	/**
	 * A missing id becomes "" and stays stored, so the getter never returns null.
	 */
	public String getId() {
		if (id == null) {
			id = "";
		}
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Obtiene el nombre del torneo; cadena vacia si no lo tiene
	 */
	public String getName() {
		if (name == null) {
			name = "";
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Unlike id and name, the dates and mxCurrent come back as set, which can be null.
	 */
	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(String finishDate) {
		this.finishDate = finishDate;
	}

	/**
	 * Can be null; compare it as "1".equals(getMxCurrent()) so a missing flag counts as not
	 * current.
	 */
	public String getMxCurrent() {
		return mxCurrent;
	}

	public void setMxCurrent(String mxCurrent) {
		this.mxCurrent = mxCurrent;
	}

	@Override
	public String toString() {
		return "TournamentDto [id=" + id + ", name=" + name + ", startDate=" + startDate
				+ ", finishDate=" + finishDate + ", mxCurrent=" + mxCurrent + "]";
	}
}
