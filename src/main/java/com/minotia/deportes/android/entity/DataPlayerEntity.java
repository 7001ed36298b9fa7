/*
 * Groups an array of DataPlayerElement entries with a team name, a tournament name and the idDt,
 * idTeam and idTorneo values. The ids are boxed Integers, so unset ones read as null.
 * setdataPlayers keeps the caller's array itself, so later changes to that array show through
 * getdataPlayers.
 */
package com.minotia.deportes.android.entity;

public class DataPlayerEntity {
	private String nameTeam;
	private DataPlayerElement[] dataPlayers;
	private Integer idDt;
	private Integer idTeam;
	private Integer idTorneo;
	private String nameTorneo;

	public DataPlayerEntity() {
		super();
	}

	public void setnameTorneo(String nameTorneo) {
		this.nameTorneo = nameTorneo;
	}

	public String getnameTorneo() {
		return nameTorneo;
	}

	public void setidDt(Integer idDt) {
		this.idDt = idDt;
	}

	public Integer getidDt() {
		return idDt;
	}

	public void setidTorneo(Integer idTorneo) {
		this.idTorneo = idTorneo;
	}

	public Integer getidTorneo() {
		return idTorneo;
	}

	public void setnameTeam(String nameTeam) {
		this.nameTeam = nameTeam;
	}

	public String getnameTeam() {
		return nameTeam;
	}

	public void setdataPlayers(DataPlayerElement[] dataPlayers) {
		this.dataPlayers = dataPlayers;
	}

	public DataPlayerElement[] getdataPlayers() {
		return dataPlayers;
	}

	public void setidTeam(Integer idTeam) {
		this.idTeam = idTeam;
	}

	public Integer getidTeam() {
		return idTeam;
	}
}
