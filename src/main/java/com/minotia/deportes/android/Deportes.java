package com.minotia.deportes.android;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.app.CustomApplication;
import com.minotia.deportes.android.player.CustomPlayer;

import java.util.Locale;

/**
 * Clase de aplicaci\u00f3n de Deportes (la que declara el manifiesto). CustomApplication carga la
 * configuraci\u00f3n al crearse; aqu\u00ed se guarda el estado global que leen las pantallas:
 * el canal en vivo elegido y las secciones de MxM, estad\u00edsticas y equipos que trae la cuenta
 * (HomeScreenActivity las prende al leer las categor\u00edas del men\u00fa lateral por su ui_tag).
 * Tambi\u00e9n registra el player de Deportes (c\u00e1maras y alineaciones) como el player del SDK.
 */
public class Deportes extends CustomApplication {

	/** \u00cdndice del canal en vivo elegido en el home (0 = primer canal), para la anal\u00edtica del player. */
	public static int SELECTED_VIDEO_ITEM = 0;

	/** La cuenta trae la secci\u00f3n de minuto a minuto (ui_tag mxm). */
	public static boolean display_mxm_section = false;

	/** La cuenta trae la secci\u00f3n de estad\u00edsticas (ui_tag statistics). */
	public static boolean display_statistics_section = false;

	/** La cuenta trae la secci\u00f3n de equipos (ui_tag equipos). */
	public static boolean display_equipos_section = false;

	/** Banner (extensi\u00f3n "banner") de la categor\u00eda de estad\u00edsticas. */
	public static String statistics_banner;

	/** Banner (extensi\u00f3n "banner") de la categor\u00eda de equipos. */
	public static String equipos_banner;

	@Override
	public void onCreate() {
		// super.onCreate runs first; per the class comment, that is where CustomApplication loads
		// the configuration.
		super.onCreate();
		// Set on each process start, before any activity is created, so every screen that asks the
		// SDK for a player gets CustomPlayer.
		APDynamicConfiguration.setPlayerClass(CustomPlayer.class);
	}

	/**
	 * Pone la aplicaci\u00f3n en espa\u00f1ol, sin importar el idioma del dispositivo.
	 */
	public void setEspLocale() {
		// Language only, with no country.
		CustomApplication.setApplicationLocale(new Locale("es"));
	}
}
