package com.minotia.deportes.android.entity.statistics;

/**
 * One row of the relegation table, with its per-season figures in dataEstadisticas.
 */
public class DataEstaditicaDescenso {

	// Declaracion de atributos 
	private int noPosition;
	private int idTeam;
	private String nombreTeam;
	private String aliasTeam;
	private String urlLogoClub;
	/**
	 * Null when the row has no statistics object in the JSON.
	 */
	private DataEstadisticasDescenso dataEstadisticas;
	/**
	 * @return the noPosition
	 */
	public int getNoPosition() {
		return noPosition;
	}
	/**
	 * @param noPosition the noPosition to set
	 */
	public void setNoPosition(int noPosition) {
		this.noPosition = noPosition;
	}
	/**
	 * @return the idTeam
	 */
	public int getIdTeam() {
		return idTeam;
	}
	/**
	 * @param idTeam the idTeam to set
	 */
	public void setIdTeam(int idTeam) {
		this.idTeam = idTeam;
	}
	/**
	 * @return the nombreTeam
	 */
	public String getNombreTeam() {
		return nombreTeam;
	}
	/**
	 * @param nombreTeam the nombreTeam to set
	 */
	public void setNombreTeam(String nombreTeam) {
		this.nombreTeam = nombreTeam;
	}
	/**
	 * @return the aliasTeam
	 */
	public String getAliasTeam() {
		return aliasTeam;
	}
	/**
	 * @param aliasTeam the aliasTeam to set
	 */
	public void setAliasTeam(String aliasTeam) {
		this.aliasTeam = aliasTeam;
	}
	/**
	 * @return the urlLogoClub
	 */
	public String getUrlLogoClub() {
		return urlLogoClub;
	}
	/**
	 * @param urlLogoClub the urlLogoClub to set
	 */
	public void setUrlLogoClub(String urlLogoClub) {
		this.urlLogoClub = urlLogoClub;
	}
	/**
	 * @return the dataEstadisticas
	 */
	public DataEstadisticasDescenso getDataEstadisticas() {
		return dataEstadisticas;
	}
	/**
	 * @param dataEstadisticas the dataEstadisticas to set
	 */
	public void setDataEstadisticas(
			DataEstadisticasDescenso dataEstadisticas) {
		this.dataEstadisticas = dataEstadisticas;
	}
	
}
