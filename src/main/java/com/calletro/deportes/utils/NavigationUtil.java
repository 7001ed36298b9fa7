/*
 * Static helpers that build explicit Intents and start the app's screens from any Context.
 * Calendar and statistics read a URL from the current account's extensions. When that URL is
 * non-empty, the page opens in an oriented web view instead of a native activity. The videos
 * screen receives the account's feed URL as an Intent extra.
 */
package com.calletro.deportes.utils;

import android.content.Context;
import android.content.Intent;

import com.calletro.deportes.activities.Envivo;
import com.calletro.deportes.activities.WebViewActivity;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.minotia.deportes.android.futbol.calendario.activity.CalendarioActivity;
import com.minotia.deportes.android.futbol.minxmin.activity.MinxMinActivity;
import com.minotia.deportes.android.futbol.resultados.activity.ResultadosActivity;
import com.minotia.deportes.android.noticias.activity.NoticiasActivity;
import com.minotia.deportes.android.videos.activity.VideosActivity;

public class NavigationUtil {

	/**
	 * Extra key under which launchVideosActivity passes the feed URL to VideosActivity.
	 */
	public static final String VIDEO_FEED_URL = "videoFeedUrl";

	public static void launchNotificasActivity(Context context, boolean hideInAnimation) {
		Intent notificasIntent = new Intent(context, NoticiasActivity.class);
		// When true, the new activity appears without its entry transition.
		if (hideInAnimation) {
			notificasIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		}
		context.startActivity(notificasIntent);

	}

	public static void launchEnvivoActivity(Context context, boolean hideInAnimation) {
		Intent envivoIntent = new Intent(context, Envivo.class);
		if (hideInAnimation) {
			envivoIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		}
		context.startActivity(envivoIntent);

	}

	public static void launchMinxMinActivity(Context context) {
		Intent minxMinIntent = new Intent(context, MinxMinActivity.class);
		context.startActivity(minxMinIntent);
	}

	public static void launchResultsActivity(Context context) {
		Intent resultsIntent = new Intent(context, ResultadosActivity.class);
		context.startActivity(resultsIntent);
	}

	public static void launchCalendarActivity(Context context) {
		// An empty "calendario_url" extension selects the native calendar screen; any other value
		// is opened in the web view.
		String calanderUrl = (String) AppData.getInstace().getAccount().getExtension("calendario_url");
		if (StringUtil.isEmpty(calanderUrl)) {
			Intent calendarIntent = new Intent(context, CalendarioActivity.class);
			context.startActivity(calendarIntent);
		} else {
			WebViewActivity.launchOrientedWebView(context, calanderUrl, true);
		}
	}

	public static void launchEstadActivity(Context context) {
		// Same choice as the calendar launcher, keyed by the "estadisticas_url" extension.
		String estadUrl = (String) AppData.getInstace().getAccount().getExtension("estadisticas_url");
		if (StringUtil.isEmpty(estadUrl)) {
			Intent estadIntent = new Intent(context, CalendarioActivity.class);
			context.startActivity(estadIntent);
		} else {
			WebViewActivity.launchOrientedWebView(context, estadUrl, true);
		}
	}

	public static void launchVideosActivity(Context context) {
		Intent videosIntent = new Intent(context, VideosActivity.class);
		// The feed URL comes from the "video_feed_url" account extension, cast to String.
		videosIntent.putExtra(VIDEO_FEED_URL, (String) AppData.getInstace().getAccount().getExtension("video_feed_url"));
		context.startActivity(videosIntent);
	}

}
