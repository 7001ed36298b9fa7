package com.calletro.util;

import android.content.Context;

import com.calletro.app.CustomApplication;

/**
 * Gives code with no screen at hand the application context.
 */
public class AppContext {

	/**
	 * The same context OSUtil and PreferenceUtil reach through CustomApplication.getAppContext.
	 */
	public static Context get() {
		return CustomApplication.getAppContext();
	}
}
