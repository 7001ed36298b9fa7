package com.calletro.model;

/**
 * How the account's preload url is shown; None when the account gives no type (or one this
 * version does not know).
 */
public enum APPreloadURLType {
	/**
	 * The fallback constant; a new preload type needs its own constant to be shown.
	 */
	None,
	/** preload_url is a web page, shown by the intro's preloader (see web_preload_fallback). */
	Web
}
