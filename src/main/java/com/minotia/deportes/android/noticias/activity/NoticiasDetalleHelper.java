/*
 * Static helpers for the news detail screen. They build tweet and email text from a NewsDto, step
 * the content font size, open an email chooser, fill format strings with the Twitter or Facebook
 * label, and keep the social network tokens in app preferences. getTextToTweet shortens the news
 * URL through a data service and then fits the title, the description and the URL into 140
 * characters, keeping the URL whole. saveAccessTokenAndExpires writes the Facebook keys that
 * authentifyOnFacebook later reads back. authentifyOnTwitter reads the token and the secret stored
 * under the Twitter keys.
 */
package com.minotia.deportes.android.noticias.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.dataservice.UrlShorteningDataService;
import com.minotia.deportes.android.common.dto.Token;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.AndroidUtil;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.facebook.dataservice.FacebookDataService;
import com.minotia.deportes.android.noticias.dto.NewsDto;
import com.minotia.deportes.android.noticias.viewholder.NoticiasDetalleViewHolder;
import com.minotia.deportes.android.twitter.dataservice.TwitterDataService;

public class NoticiasDetalleHelper {

	private static final String LOG_TAG = NoticiasDetalleHelper.class.getName();

	// Contantes para PREF que almacenan el token de facebook
	public static final String PREF_KEY_FACEBOOK_TOKEN_TOKEN =
			"FACEBOOK_TOKEN_TOKEN";
	public static final String PREF_KEY_FACEBOOK_EXPIRES =
			"FACEBOOK_EXPIRES";

	// Contantes para PREF que almacenan el token y el token secret de twitter
	public static final String PREF_KEY_TWITTER_TOKEN_TOKEN =
			"TWITTER_TOKEN_TOKEN";
	public static final String PREF_KEY_TWITTER_TOKEN_SECRET =
			"TWITTER_TOKEN_SECRET";

	public static final String TWITTER_CALLBACK = "tda://noticias_twitter";

	/**
	 * This marker is passed to StringUtil.abbreviate when the title and description must be cut.
	 */
	private static final String TWEET_NEWS_SHORT_SEQUENCE = "...";

	/**
	 * The increment is in pixels, because changeFontSize reads and writes the size in pixels.
	 */
	private static final float TEXT_SIZE_INCREMENT = 1;

	private static final String TWEET_NEWS_SEPARATOR = " | ";

	/**
	 * Devuelve el texto a twittear
	 * 
	 * Si el tweet excede los 140 caracteres, se abrevian el título y la descripción
	 * de la noticia conservando completo el url acortado.
	 * 
	 * @param currentNews
	 * @param urlShorteningDataService
	 * @return
	 */
	public static String getTextToTweet(NewsDto currentNews,
			UrlShorteningDataService urlShorteningDataService) {
		// The news URL must not be null, because new String(null) throws a NullPointerException.
		String urlToTweet = new String(currentNews.getUrlNoticia());
		StringBuilder tweetableText = new StringBuilder();
		// An empty URL is not shortened and stays empty, so the tweet ends with a separator and
		// nothing after it.
		if (!"".equals(urlToTweet)) {
			Log.d(LOG_TAG, "Url a recortar: " + urlToTweet);
			try {
				// If shortening throws a DataServiceException, the long URL is kept. If shorten
				// returns null, the method returns null.
				urlToTweet = urlShorteningDataService.shorten(urlToTweet);
			} catch (DataServiceException e) {
				Log.e(LOG_TAG, "Error al acortar la url", e);
			}
			Log.d(LOG_TAG, "Url recortada: " + urlToTweet);
		}
		if (urlToTweet == null) {
			tweetableText = null;
		} else {
			tweetableText.append(currentNews.getTitulo())
				.append(TWEET_NEWS_SEPARATOR)
				.append(currentNews.getDescripcion())
				.append(TWEET_NEWS_SEPARATOR)
				.append(urlToTweet);
			// For example, a 60-character title, an 80-character description and a 20-character
			// short URL make 60+3+80+3+20 = 166 characters, which is over 140, so shortening
			// starts.
			if (tweetableText.length() > 140) {
				int shortUrlLen = urlToTweet.length();
				int maxLengthLessShortUrl = 140 - shortUrlLen;
				// The URL alone leaves no room for any text. If it is exactly 140 characters, the
				// tweet is just the URL; if it is longer, the result is null.
				if (maxLengthLessShortUrl <= 0) { // la url ocupa 140 caracteres o más
					if (maxLengthLessShortUrl == 0) { // la url ocupa exactamente 140 caracteres
						tweetableText.setLength(0);
						tweetableText.append(urlToTweet);
					} else {
						tweetableText = null; // la url sola es más grande que 140 caracteres
					}
				} else { // abbreviate title and description
					StringBuilder titleAndDecription = new StringBuilder();
					titleAndDecription.append(currentNews.getTitulo())
							.append(TWEET_NEWS_SEPARATOR)
							.append(currentNews.getDescripcion())
							.append(TWEET_NEWS_SEPARATOR);
					// Continuing the example, the space for text is 140-20 = 120 and the title and
					// description with separators take 146, so rest is -26.
					int rest = maxLengthLessShortUrl - titleAndDecription.length();
					if (rest < 0) { // abbreviar
						StringBuilder shorttitleAndDescription = new StringBuilder();
						// The text is passed to abbreviate with a limit of 120 in the example, and
						// the full short URL is then appended after it.
						String tmp = StringUtil.abbreviate(titleAndDecription.toString(),
								TWEET_NEWS_SHORT_SEQUENCE, maxLengthLessShortUrl);
						shorttitleAndDescription.append(tmp);
						shorttitleAndDescription.append(urlToTweet);
						tweetableText = shorttitleAndDescription;
					} else {
						titleAndDecription.append(urlToTweet);
						tweetableText = titleAndDecription;
					}
				}
				
			}
		}
		return tweetableText == null ? null : tweetableText.toString();
	}

	public static String getEmailBody(Context ctx, NewsDto currentNews) {
		String emailBody = String.format(ctx.getString(
				R.string.share_msg_format_email), currentNews.getTitulo(),
				currentNews.getDescripcion(), currentNews.getUrlNoticia());
		Log.d(LOG_TAG, "Email body: " + emailBody);
		return emailBody;
	}

	/**
	 * Cambia el tamaño de la fuente del contenido de acuerdo al botón presionado.
	 * El análisis se hace contra los límites establecidos en la vista de datos.
	 * 
	 * @param v
	 * @param noticiasDetalleViewHolder
	 */
	public static void changeFontSize(View v, NoticiasDetalleViewHolder noticiasDetalleViewHolder) {
		// getTextSize returns pixels, and the size is written back in pixels for the same reason.
		float currentSize = noticiasDetalleViewHolder.getLblContenido()
				.getTextSize();
		Log.d(LOG_TAG, "Tamaño de la fuente (px): "
				+ currentSize);
		// For example, a size of 14 px with a minimum of 12 becomes 13 px. Any other view id
		// leaves the size unchanged but still writes it back.
		if (v.getId() == R.id.imgFontMin) {
			currentSize -= NoticiasDetalleHelper.TEXT_SIZE_INCREMENT;
			if (currentSize < noticiasDetalleViewHolder.getTextMinSize())
				currentSize = noticiasDetalleViewHolder.getTextMinSize();
		} else if (v.getId() == R.id.imgFontPlus) {
			currentSize += NoticiasDetalleHelper.TEXT_SIZE_INCREMENT;
			if (currentSize > noticiasDetalleViewHolder.getTextMaxSize())
				currentSize = noticiasDetalleViewHolder.getTextMaxSize();
		}
		// COMPLEX_UNIT_PX is needed here; the default sp unit would scale the pixel value by the
		// display density on every click.
		noticiasDetalleViewHolder.getLblContenido().setTextSize(
				TypedValue.COMPLEX_UNIT_PX, currentSize);
	}

	public static void shareByEmail(Context ctx, NewsDto currentNews) {
		Intent i = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle email.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_SUBJECT, currentNews.getTitulo());
		i.putExtra(Intent.EXTRA_TEXT, getEmailBody(ctx, currentNews));
		try {
			ctx.startActivity(Intent.createChooser(i, ctx.getString(R.string.lbl_dialog_email_chooser_title)));
		} catch (ActivityNotFoundException ex) {
			AndroidUtil.showDialog(
					ctx,
					R.string.lbl_dialog_email_intent_error);
		}
	}

	public static String complementWithTwitterWord(Context ctx,
			int formatedMessageResId) {
		// The resource must be a format string whose first argument takes the Twitter label.
		String message = ctx.getString(formatedMessageResId);
		return String.format(message,
				ctx.getString(R.string.lbl_twitter_option));
	}

	public static String complementWithFacebookWord(Context ctx,
			int formatedMessageResId) {
		// The resource must be a format string whose first argument takes the Facebook label.
		String message = ctx.getString(formatedMessageResId);
		return String.format(message,
				ctx.getString(R.string.lbl_facebook_option));
	}

	public static void saveAccessTokenAndExpires(Context ctx, Bundle values) {
		// The values come from the Bundle under "access_token" and "expires_in"; a missing key
		// gives null. The secret is an empty string, because Facebook uses only the access token.
		Token token = new Token(values.getString("access_token"), "");
		String expires = values.getString("expires_in");

		AndroidUtil.saveOauthTokenOnAppPrefs(ctx, token, PREF_KEY_FACEBOOK_TOKEN_TOKEN, null);
		AndroidUtil.putStringOnAppPrefs(ctx, PREF_KEY_FACEBOOK_EXPIRES, expires);
	}

	public static boolean authentifyOnFacebook(Context ctx,
			FacebookDataService facebookDataService) {
		Token token = AndroidUtil.getOauthTokenFromAppPrefs(ctx, PREF_KEY_FACEBOOK_TOKEN_TOKEN,
				null);
		String strAccessExpires = AndroidUtil.getStringFromAppPrefs(ctx, PREF_KEY_FACEBOOK_EXPIRES);
		Log.d(LOG_TAG, "Access Expires: " + strAccessExpires);
		// Returns false without calling the service when no token is stored or the expiry string
		// is empty. Otherwise the stored expiry string is converted to a long for authentify.
		return token == null || StringUtil.isEmptyOrNull(strAccessExpires) ?
				false : facebookDataService.authentify(token, StringUtil.toLong(strAccessExpires));
	}

	public static boolean authentifyOnTwitter(Context ctx,
			TwitterDataService twitterDataService) {
		Token token = AndroidUtil.getOauthTokenFromAppPrefs(ctx, PREF_KEY_TWITTER_TOKEN_TOKEN,
				PREF_KEY_TWITTER_TOKEN_SECRET);
		// Returns false without calling the service when no token is stored under the Twitter
		// keys.
		return token == null ? false : twitterDataService.authentify(token);
	}
}
