package com.minotia.deportes.android.entity.statistics;

import java.util.List;

/**
 * 
 * @see IStatisticCards
 */

public class StadisticCardsByPlayer implements IStatisticCards {

	// Declaración de atributos 
	private int idTorneo;
	private String nameTorneo;
	private String nameWebTorneo;
	private int idJornada;
	private String nameJornada;
	/**
	 * Null if the JSON has no data key. Each element carries its own card statistics.
	 */
	private List<TarjetasPlayerData> data;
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
	 * @return the data
	 */
	public List<TarjetasPlayerData> getData() {
		return data;
	}
	/**
	 * @param data the data to set
	 */
	public void setData(List<TarjetasPlayerData> data) {
		// Stores the reference as given, so later changes to the caller's list are visible here.
		this.data = data;
	}
	
	
}
