package com.minotia.deportes.android.entity;

/**
 * Rengl\u00f3n del resumen de un partido del minuto a minuto: un equipo (TeamEntity) o un goleador
 * (PlayerEntity). Ambos tienen nombre.
 */
public class SummaryEntity {

	/**
	 * This is the only data that team and scorer rows share. The subclasses add their own fields.
	 */
	private String mName;

	public String getName() {
		return mName;
	}

	public void setName(String pName) {
		mName = pName;
	}

}
