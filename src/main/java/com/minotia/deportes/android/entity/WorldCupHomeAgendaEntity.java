/*
 * Adds a link string to WorldCupHomeEntity, passing the given type on to the parent constructor.
 */
package com.minotia.deportes.android.entity;

import com.minotia.deportes.android.consts.Enums;

public class WorldCupHomeAgendaEntity extends WorldCupHomeEntity {

	private String mLink;

	public WorldCupHomeAgendaEntity(Enums.WorldCupType type) {
		super(type);
	}

	public String getLink(){
		return mLink;
	}

	public void setLink(String mLink){
		this.mLink = mLink;
	}
}
