package com.minotia.deportes.android.entity;

/**
 * Equipo del resumen de un partido: marcador, im\u00e1genes (img e img1) y tipo (local o visitante),
 * adem\u00e1s del nombre heredado de SummaryEntity.
 */
public class TeamEntity extends SummaryEntity {

	/**
	 * The score is kept as the feed's text and is never parsed, so empty or non-numeric values
	 * pass through unchanged.
	 */
	private String mScore;
	private String mImage;
	private String mImage1;
	private String mType;

	public String getScore() {
		return mScore;
	}

	public void setScore(String pScore) {
		mScore = pScore;
	}

	public void setImage(String pImage) {
		mImage = pImage;
	}

	public String getImage1() {
		return mImage1;
	}

	public void setImage1(String pImage1) {
		mImage1 = pImage1;
	}

	public void setType(String pType) {
		mType = pType;
	}

}
