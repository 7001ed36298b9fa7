/*
 * Holds exactly one of three things: a poster name, an APCategory or an APVodItem. Each
 * constructor sets only its own field and leaves the other two null, so a caller has to check
 * which getter returns a value.
 */
package com.minotia.deportes.android.entity;

import com.calletro.model.APCategory;
import com.calletro.model.APVodItem;

public class WorldCupYearEntity {

    private APCategory category;
    private String mPosterName;
    private APVodItem apVodItem;

    public WorldCupYearEntity(String value){
        this.mPosterName = value;
    }

    public WorldCupYearEntity(APCategory category){
        this.category = category;
    }

    public WorldCupYearEntity(APVodItem apVodItem){
        this.apVodItem = apVodItem;
    }

	/**
	 * Returns the poster name, which is non-null only if the String constructor was used with a
	 * non-null value.
	 */
	public String getName() {
		return mPosterName;
	}

    public APCategory getApCategory() {
        return category;
    }

    public APVodItem getApVodItem() {
        return apVodItem;
    }
}
