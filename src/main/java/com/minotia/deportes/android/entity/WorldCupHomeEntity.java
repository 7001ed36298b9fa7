package com.minotia.deportes.android.entity;

import com.minotia.deportes.android.consts.Enums;

/**
 * Rengl\u00f3n del home del Mundial: una secci\u00f3n de la categor\u00eda del Mundial (videos, noticias,
 * equipos, agenda, ...) o el programa en vivo. El tipo lo fija el constructor.
 */
public class WorldCupHomeEntity {

	/**
	 * The type is fixed at construction, so a row cannot change kind. A different type needs a new
	 * entity.
	 */
	private final Enums.WorldCupType mType;
	/**
	 * The remaining fields start as null and are filled only by setters. Readers must handle null.
	 */
	private String mName;
	private String mCategoryId;
	private String mImageJson;
	private String mBanner;
	private String mDescription;

	public WorldCupHomeEntity(Enums.WorldCupType type) {
		mType = type;
	}

	public Enums.WorldCupType getType() {
		return mType;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	/** Id de la categor\u00eda de la secci\u00f3n, o del canal cuando el tipo es LIVE. */
	public String getCategoryId() {
		return mCategoryId;
	}

	public void setCategoryId(String categoryId) {
		mCategoryId = categoryId;
	}

	/** Url de la imagen de la secci\u00f3n. */
	public String getImageJson() {
		return mImageJson;
	}

	public void setImageJson(String imageJson) {
		mImageJson = imageJson;
	}

	public String getBanner() {
		return mBanner;
	}

	public void setBanner(String banner) {
		mBanner = banner;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}
}
