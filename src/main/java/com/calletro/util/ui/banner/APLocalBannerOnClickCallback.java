/*
 * Abstract base for banner click handlers that keeps the Context given at construction for its
 * subclasses.
 */
package com.calletro.util.ui.banner;

import android.content.Context;

public abstract class APLocalBannerOnClickCallback {
	
	protected Context context;
	
	public APLocalBannerOnClickCallback(Context context) {
		super();
		this.context = context;
	}

}
