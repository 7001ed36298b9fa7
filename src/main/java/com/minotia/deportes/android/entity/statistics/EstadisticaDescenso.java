package com.minotia.deportes.android.entity.statistics;

import java.util.List;

/**
 * Relegation table for one tournament and round. dataEstaditica holds the rows in the order
 * received; nothing here sorts them.
 */
public class EstadisticaDescenso {

	// Declaracion de atributos 
	private int idTorneo;
	private String nameTorneo;
	private String nameWebTorneo;
	private int idJornada;
	private String nameJornada;
	/**
	 * The field name must match the JSON key exactly, so its spelling cannot be changed without
	 * the annotation.
	 */
	private List<DataEstaditicaDescenso> dataEstaditica;
	/**
	 * @return the idTorneo
	 */
	public int getIdTorneo() {
		return idTorneo;
	}
	/**
	 * @param idTorneo the idTorneo to set
	 */
	public void setIdTorneo(int idTorneo) {
		this.idTorneo = idTorneo;
	}
	/**
	 * @return the nameTorneo
	 */
	public String getNameTorneo() {
		return nameTorneo;
	}
	/**
	 * @param nameTorneo the nameTorneo to set
	 */
	public void setNameTorneo(String nameTorneo) {
		this.nameTorneo = nameTorneo;
	}
	/**
	 * @return the nameWebTorneo
	 */
	public String getNameWebTorneo() {
		return nameWebTorneo;
	}
	/**
	 * @param nameWebTorneo the nameWebTorneo to set
	 */
	public void setNameWebTorneo(String nameWebTorneo) {
		this.nameWebTorneo = nameWebTorneo;
	}
	/**
	 * @return the idJornada
	 */
	public int getIdJornada() {
		return idJornada;
	}
	/**
	 * @param idJornada the idJornada to set
	 */
	public void setIdJornada(int idJornada) {
		this.idJornada = idJornada;
	}
	/**
	 * @return the nameJornada
	 */
	public String getNameJornada() {
		return nameJornada;
	}
	/**
	 * @param nameJornada the nameJornada to set
	 */
	public void setNameJornada(String nameJornada) {
		this.nameJornada = nameJornada;
	}
	/**
	 * @return the dataEstaditica
	 */
	public List<DataEstaditicaDescenso> getDataEstaditica() {
		return dataEstaditica;
	}
	/**
	 * @param dataEstaditica the dataEstaditica to set
	 */
	public void setDataEstaditica(
			List<DataEstaditicaDescenso> dataEstaditica) {
		this.dataEstaditica = dataEstaditica;
	}
	
}
