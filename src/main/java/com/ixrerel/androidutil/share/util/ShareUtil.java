/*
 * Static helpers that keep Twitter and Facebook credentials in app preferences, open the Facebook
 * feed dialog and assemble a Sharer. Tokens go in through the saveTokenOnPrefs methods and come
 * back through the getters, which return null unless every stored part is present. The DAOs and
 * the Facebook client live in static fields. They are created on first use and then reused by
 * every Sharer that getSharer builds, so the Facebook session set during one share is still there
 * for the next.
 */
package com.ixrerel.androidutil.share.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.calletro.R;
import com.ixrerel.androidutil.common.dao.UrlShorteningBitlyjDao;
import com.ixrerel.androidutil.common.dao.UrlShorteningDao;
import com.ixrerel.androidutil.share.dao.FacebookAndrSdkDao;
import com.ixrerel.androidutil.share.dao.FacebookDao;
import com.ixrerel.androidutil.share.dao.Twitter4jDao;
import com.ixrerel.androidutil.share.dao.TwitterDao;
import com.ixrerel.androidutil.share.dto.FacebookPostDto;
import com.ixrerel.androidutil.share.dto.FacebookTokenDto;
import com.ixrerel.androidutil.share.dto.TwitterToken;
import com.facebook.android.Facebook;
import com.minotia.deportes.android.common.util.AndroidUtil;

import org.apache.commons.lang3.StringUtils;

public class ShareUtil {
	
	private static final String LOG_TAG = ShareUtil.class.getSimpleName();
	/**
	 * Preference keys shared by the save and read methods below; changing one leaves tokens saved
	 * under the old key unread.
	 */
	public static final String PREF_KEY_TWITTER_TOKEN_TOKEN = "TWITTER_TOKEN_TOKEN";
	public static final String PREF_KEY_TWITTER_TOKEN_SECRET = "TWITTER_TOKEN_SECRET";
	
	public static final String PREF_KEY_FACEBOOK_TOKEN_TOKEN = "FACEBOOK_TOKEN_TOKEN";
	public static final String PREF_KEY_FACEBOOK_EXPIRES = "FACEBOOK_EXPIRES";
	/**
	 * Facebook dialog action that opens the post-to-feed dialog.
	 */
	private static final String FB_DIALOG_ACTION_PUBLISH = "feed";
	
	
	
	private static TwitterDao twitterDao;
	private static UrlShorteningDao urlShorteningDao;
	private static FacebookDao facebookDao;
	private static Sharer sharer;
	
	private static Facebook facebook;
	

	/**
	 * Does nothing when the context or token is null; a null part is saved as "", which
	 * getTwitterTokenFromPrefs treats as absent.
	 */
	public static void saveTokenOnPrefs(Context ctx, TwitterToken token) {
		if(ctx != null && token != null) {
			Log.d(LOG_TAG, "Guardando TOKEN");
			 
			boolean r1 = AndroidUtil.putStringOnAppPrefs(ctx, PREF_KEY_TWITTER_TOKEN_TOKEN, token.getToken());
			boolean r2 = AndroidUtil.putStringOnAppPrefs(ctx, PREF_KEY_TWITTER_TOKEN_SECRET, token.getSecret());
			Log.d(LOG_TAG, "Resultado de guardar token: " + r1 + "," + r2);
		}
	}
	
	public static TwitterToken getTwitterTokenFromPrefs(Context ctx) {
		TwitterToken r = null;
		if(ctx != null) {
			String token = AndroidUtil.getStringFromAppPrefs(ctx, PREF_KEY_TWITTER_TOKEN_TOKEN);
			String secret = AndroidUtil.getStringFromAppPrefs(ctx, PREF_KEY_TWITTER_TOKEN_SECRET);
			Log.d(LOG_TAG, "TOKEN Recuperado");
			// A blank token or secret yields null rather than a half-filled TwitterToken.
			if(!StringUtils.isBlank(token) && !StringUtils.isBlank(secret)) {
				r = new TwitterToken(token,secret);
			}
		}
		
		return r;
	}
	
	public static void saveFacebookTokenOnPrefs(Context context,
			Facebook facebook) {
		// Reads the session currently held by the Facebook client, so it must run after
		// authorization completes, as SharerImpl's login listener does.
		FacebookTokenDto token = new FacebookTokenDto(facebook.getAccessToken(), facebook.getAccessExpires());
		
		ShareUtil.saveTokenOnPrefs(context, token);
		
	}
	
	public static void saveTokenOnPrefs(Context ctx, FacebookTokenDto token) {
		if(ctx != null && token != null) {
			Log.d(LOG_TAG, "Guardando TOKEN - expires=" + token.getExpires());
			 
			boolean r1 = AndroidUtil.putStringOnAppPrefs(ctx, PREF_KEY_FACEBOOK_TOKEN_TOKEN, token.getToken());
			// The expiry is stored as a long and read back with getLongFromAppPrefs.
			boolean r2 = AndroidUtil.putOnAppPrefs(ctx, PREF_KEY_FACEBOOK_EXPIRES, token.getExpires());
			Log.d(LOG_TAG, "Resultado de guardar token: " + r1 + "," + r2);
		}
	}
	
	public static FacebookTokenDto getFacebookTokenFromPrefs(Context ctx) {
		FacebookTokenDto r = null;
		if(ctx != null) {
			String token = AndroidUtil.getStringFromAppPrefs(ctx, PREF_KEY_FACEBOOK_TOKEN_TOKEN);
			long expires = AndroidUtil.getLongFromAppPrefs(ctx, PREF_KEY_FACEBOOK_EXPIRES);
			Log.d(LOG_TAG, "TOKEN Recuperado - expires=" + expires);
			// A zero expiry, like a blank token, counts as nothing saved, so null is returned and
			// SharerImpl falls back to the login dialog.
			if(!StringUtils.isBlank(token) && expires != 0) {
				r = new FacebookTokenDto(token,expires);
			}
		}
		
		return r;
	}

	public static void postLinkOnFacebook(Context context, Facebook facebook,
			FacebookPostDto facebookData, Facebook.DialogListener facebookPublishDialogListener) {
		
		Bundle params = new Bundle();

		params.putString("link", facebookData.getUrl());
		params.putString("picture", facebookData.getUrlThumbnail());
		params.putString("name", facebookData.getTitle());
		params.putString("caption", facebookData.getSubtitle());
		params.putString("description", facebookData.getDescription());
		// The message is left empty; the dialog's outcome is delivered to the listener passed in.
		params.putString("message", "");
		
		facebook.dialog(context, FB_DIALOG_ACTION_PUBLISH, params, facebookPublishDialogListener);
		
	}

	public static Sharer getSharer(Activity context) {
		
		// The three DAOs are built once, from the string resources of the first Activity passed
		// in, and shared by every later Sharer; only the SharerImpl is new on each call.
		if(twitterDao == null) {
			twitterDao = new Twitter4jDao(context.getString(R.string.twitter_consumer_key), 
					context.getString(R.string.twitter_consumer_secret), 
					"tda://app.example", true);
		}
		if(facebookDao == null) {
			facebookDao = new FacebookAndrSdkDao(getFacebook(context));
		}
		if(urlShorteningDao == null) {
			urlShorteningDao = new UrlShorteningBitlyjDao(context.getString(R.string.bitly_user),
					context.getString(R.string.bitly_apikey));
		}
		
		// This is the same Facebook instance that FacebookAndrSdkDao wraps, so the DAO and the
		// dialogs work on one session.
		sharer = new SharerImpl(context, twitterDao, facebookDao,getFacebook(context), urlShorteningDao);
		
		return sharer;
	}


	/**
	 * Instancia unica compartida por todas las partes que lo usen
	 */
	public static Facebook getFacebook(Context context) {
		// Created on the first call from the app key resource and never replaced.
		if(facebook == null){
			facebook = new Facebook(context.getString(R.string.facebook_app_key));
		}
		return facebook;
	}

}
