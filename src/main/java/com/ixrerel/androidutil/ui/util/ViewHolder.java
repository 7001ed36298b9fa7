package com.ixrerel.androidutil.ui.util;

import android.view.View;

public class ViewHolder {

	
	/**
	 * The constructor and populate do nothing here; subclasses supply the lookup and binding.
	 */
	public ViewHolder(View parent) {}
	
	/**
	 * Implements the population of the holder with the specific object
	 * @param object specific object to populate the holder
	 */
	public void populate(Object object){}
	
	
}
