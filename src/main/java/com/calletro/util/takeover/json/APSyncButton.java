/*
 * Holds the data for a sync button: two background image strings and a call_for_action string,
 * plus a drawable that is attached at runtime through its setter. The accessors only read and
 * write the fields, and nothing is derived.
 */
package com.calletro.util.takeover.json;

import android.graphics.drawable.Drawable;

public class APSyncButton {

	protected String large_background_image;

	protected String small_background_image;

	protected String call_for_action;

	/**
	 * Marked transient so Java serialization, and mappers that honor the modifier, skip it. It is
	 * absent from data read in and must be set with setBackroundDrawable.
	 */
	protected transient Drawable backroundDrawable;

    public Drawable getBackroundDrawable() {
        return backroundDrawable;
    }

    public String getCallForAction(){
		return call_for_action;
	}

	public String getLargeBackgroundImage(){
		return large_background_image;
	}

	public String getSmallBackgroundImage(){
		return small_background_image;
	}

	public void setBackroundDrawable(Drawable backroundDrawable) {
		this.backroundDrawable = backroundDrawable;
	}

	public void setCallForAction( String call_for_action ){
		this.call_for_action = call_for_action;
	}

	public void setLargeBackgroundImage( String large_background_image ){
		this.large_background_image = large_background_image;
	}

	public void setSmallBackgroundImage( String small_background_image ){
		this.small_background_image = small_background_image;
	}

}
