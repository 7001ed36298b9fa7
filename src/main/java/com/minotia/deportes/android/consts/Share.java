/*
 * Holds format patterns and fixed texts for sharing content to Facebook, Twitter and email. The %s
 * placeholders are String.format specifiers that callers fill with titles, links or names.
 */
package com.minotia.deportes.android.consts;

/**
 * Contains sharing fields keys.
 * 
 */
public interface Share {
	// Facebook
	String FACEBOOK_NAME 	= "<a href=\"%s\">%s</a>";
	String FACEBOOK_CAPTION = "Deportes Minotia";
	/**
	 * Formats to the single argument unchanged.
	 */
	String FACEBOOK_PATTERN = "%s";

	// Twitter
	String TWITTER_PATTERN = "#Minotia %s %s";
	String ARTICLE_TWITTER_PATTERN = "Estoy leyendo el articulo de %s";
	String PHOTO_ALBUM_TWITTER_PATTERN = "Estoy viendo el album de %s";
	/**
	 * Character cap for a tweet built from the Twitter patterns.
	 */
	final int TWITTER_MESSAGE_LENGTH = 140;

	// Email
	String ARTICLE_EMAIL_SUBJECT = "Estoy compartiendo un artículo de Deportes Minotia";
	String PHOTO_ALBUM_EMAIL_SUBJECT = "Estoy compartiendo un album de Deportes Minotia";
}
