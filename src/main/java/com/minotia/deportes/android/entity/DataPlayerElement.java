/*
 * Mutable holder for one player's data: ids, names, position, photo URLs, an Estadisticas object
 * and a WorldCupFiguraEntity, each set and read through accessor pairs. The public headerName and
 * isHeader fields are read and written directly, without accessors, and isHeader starts false.
 */
package com.minotia.deportes.android.entity;

import android.text.TextUtils;

import com.minotia.deportes.android.entity.statistics.PlayerData;

public class DataPlayerElement {

	public String headerName;
	public boolean isHeader = false;
	private String namePlayer;
	private PlayerData.NamesPlayer namesPlayer;
	private String nickName;
	private String position;
	private Integer PlayerId;
	private Integer playera;
	private WorldCupFiguraEntity figuraEntity;
	private String photoPlayer;
	private String photoPlayer_70x70;

	public DataPlayerElement() {
		super();
	}

	/**
	 * Returns the nickname from namesPlayer when it is neither null nor empty (per
	 * TextUtils.isEmpty), and the full name otherwise. It reads namesPlayer, not this class's own
	 * nickName and namePlayer fields, so namesPlayer must be non-null.
	 */
	public String getDisplayName() {
		return !TextUtils.isEmpty(namesPlayer.getNickName()) ? namesPlayer.getNickName() : namesPlayer.getFullName();
	}



	/**
	 * PlayerId and playera are boxed Integers and may be null.
	 */
	public void setPlayerId(Integer playerId) {
		PlayerId = playerId;
	}

	public Integer getPlayerId() {
		return PlayerId;
	}

	public void setnamePlayer(String namePlayer) {
		this.namePlayer = namePlayer;
	}

	public String getnamePlayer() {
		return namePlayer;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPosition() {
		return position;
	}

	private Estadisticas estadisticas;

	public void setEstadisticas(Estadisticas estadisticas) {
		this.estadisticas = estadisticas;
	}

	public Estadisticas getEstadisticas() {
		return estadisticas;
	}

	public void setnickName(String nickName) {
		this.nickName = nickName;
	}

	public String getnickName() {
		return nickName;
	}

	public void setPlayera(Integer playera) {
		this.playera = playera;
	}

	public Integer getPlayera() {
		return playera;
	}

	public String getPhotoPlayer() {
		return photoPlayer;
	}

	public void setPhotoPlayer(String photoPlayer) {
		this.photoPlayer = photoPlayer;
	}

	public WorldCupFiguraEntity getFiguraEntity() {
		return figuraEntity;
	}

	public void setFiguraEntity(WorldCupFiguraEntity figuraEntity) {
		this.figuraEntity = figuraEntity;
	}

	public String getPhotoPlayer_70x70() {
		return photoPlayer_70x70;
	}

	public void setPhotoPlayer_70x70(String photoPlayer_70x70) {
		this.photoPlayer_70x70 = photoPlayer_70x70;
	}

	

}
