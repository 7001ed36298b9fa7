package com.minotia.deportes.android.entity.statistics;

/**
 * One row of the general standings table. Fields are filled from JSON keys matching their names.
 */
public class DataEstadisticaGeneral {

	// Declaracion de atributos 
	private int position;
	private int idTeam;
	private String nameTeam;
	private String aliasTeam;
	private String urlLogoClub;
	/**
	 * May be null when the JSON has no such object; callers must check before reading the
	 * counters.
	 */
	private DataEstadisticasGeneral dataEstadisticas;
	private String webNameTeam;
	/**
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}
	/**
	 * @param position the position to set
	 */
	public void setPosition(int position) {
		this.position = position;
	}
	
	
	/**
	 * @return the webNameTeam
	 */
	public String getWebNameTeam() {
		return webNameTeam;
	}
	/**
	 * @param webNameTeam the webNameTeam to set
	 */
	public void setWebNameTeam(String webNameTeam) {
		this.webNameTeam = webNameTeam;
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
	 * @return the nameTeam
	 */
	public String getNameTeam() {
		return nameTeam;
	}
	/**
	 * @param nameTeam the nameTeam to set
	 */
	public void setNameTeam(String nameTeam) {
		this.nameTeam = nameTeam;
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
	public DataEstadisticasGeneral getDataEstadisticas() {
		return dataEstadisticas;
	}
	/**
	 * @param dataEstadisticas the dataEstadisticas to set
	 */
	public void setDataEstadisticas(
			DataEstadisticasGeneral dataEstadisticas) {
		this.dataEstadisticas = dataEstadisticas;
	}
	
}
