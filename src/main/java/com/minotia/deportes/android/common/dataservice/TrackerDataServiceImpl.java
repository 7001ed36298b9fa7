/*
 * Sends user-action events to Google Analytics through a GoogleAnalyticsTracker, and offers static
 * helpers that build the action and label strings for those events. startNewSession binds the
 * tracker to the account and a Context. trackEventNew then records and dispatches each event at
 * once, but only while tracking is enabled, and stopSession ends the session. Every tracker use
 * goes through getTracker, so the instance is fetched and its debug flag set only once.
 */
package com.minotia.deportes.android.common.dataservice;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.futbol.estadisticas.activity.TablaAscensoActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.TablaDescensoActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.TablaGeneralActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.TablaGoleoEquipoActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.TablaGoleoIndividualActivity;
import com.minotia.deportes.android.futbol.estadisticas.activity.TablaGruposActivity;

/*
 * Implementacion de la interfaz para el envio de seguimiento de las acciones de los usuarios
 */
public class TrackerDataServiceImpl implements TrackerDataService {

	private final static String LOG_TAG = TrackerDataServiceImpl.class.getSimpleName();

	public final static String EVENT_NOTICIAS   = "noticias";
	public final static String EVENT_FUTBOL     = "futbol";
	public final static String EVENT_MXM        = "minuto_a_minuto";
	public final static String EVENT_VIDEOS     = "videos";
	public final static String EVENT_FOTOS      = "fotos";
	public final static String EVENT_FOR_TIMMING= "app";

	public final static String ACTION_PREFIX_MINXMIN        = "minamin";
	public final static String ACTION_CALENDARIO            = "calendario";
	public final static String ACTION_RESULTADOS            = "resultados";
	public final static String ACTION_ESTADISTICAS          = "estadisticas";
	public final static String ACTION_PREFIX_INTERACTION    = "interaccion";
	public final static String ACTION_HOME                  = "home";
	public final static String ACTION_FOR_TIMMING           = "duracion";
	
	public static final String LABEL_INTERACTION_COMMENTS   = "comentarios";
	public static final String LABEL_INTERACTION_TRIVIA     = "trivia";
	public static final String LABEL_INTERACTION_POLL       = "encuesta";
	public static final String LABEL_INTERACTION_PICKS      = "picks";
	public static final String LABEL_INTERACTION_THERMOMETER= "termometro";
	public static final String LABEL_INTERACTION_BOXCARDS   = "tarjeta";
	public static final String LABEL_INTERACTION_GAMEPLAYER = "jugador";

	private GoogleAnalyticsTracker tracker;
	private boolean debugEnabled;
	private boolean trackerEnabled;
	private String googleAnalyticsAccount;
	private boolean usVersion;
	
	public TrackerDataServiceImpl(String googleAnalyticsAccount, boolean trackerEnabled, boolean debugEnabled, boolean usVersion, IoDataService ioDataService) {
		this.debugEnabled = debugEnabled;
		this.trackerEnabled = trackerEnabled;
		this.googleAnalyticsAccount = googleAnalyticsAccount;
		this.usVersion = usVersion;
		
		Log.d(LOG_TAG, "usVersion: " + this.usVersion); 
		
		// Creates the tracker up front; getTracker still checks for null on every later call.
		this.tracker = getTracker();
	}

	public void startNewSession(Context ctx) {
		getTracker().startNewSession(this.googleAnalyticsAccount, ctx);
		Log.d(LOG_TAG, "Sesion iniciada");
	}
	
	public void trackTimmingEvent(int time) {
		// A duration goes out as the event value with no label. For example, trackTimmingEvent(12)
		// sends category "app", action "duracion" and value 12.
		this.trackEventNew(EVENT_FOR_TIMMING, ACTION_FOR_TIMMING , null, time);		
	}
	
	/**
	 * Passes the label through StringUtil's unAccent, justAlphanumeric and oneSpace, in that
	 * order. It then trims the result, turns each remaining space into an underscore and
	 * lowercases it.
	 */
	public static String cleanLabel(String label) {
		// A null label throws NullPointerException here.
		String lStr = new String(label);
		return 
				StringUtil.oneSpace(
						StringUtil.justAlphanumeric(
								StringUtil.unAccent(lStr), " ")).trim().replaceAll(" ", "_").toLowerCase();
	}
	
	/**
	 * Builds the suffix from two codes. tipoPartido 1, 2 and 0 give "proximos", "pasados" and
	 * "en_vivo", and tipoDetalle 0, 1 and 2 append "_resumen", "_acciones" and "_alineacion"; for
	 * example, (0, 1) gives "en_vivo_acciones". An unknown code adds nothing, so (5, 2) gives just
	 * "_alineacion" and (5, 5) gives an empty string.
	 */
	public static String getActionSuffixForMinxMin(int tipoPartido, int tipoDetalle) {
		String actionForMinxmin = "";
		
		switch (tipoPartido) {
		case 1:
			actionForMinxmin += "proximos";
			break;
		case 2:
			actionForMinxmin += "pasados";
			break;
		case 0:
			actionForMinxmin += "en_vivo";
			break;
		}
		
		switch (tipoDetalle) {
		case 0:
			actionForMinxmin += "_resumen";			
			break;
		case 1:
			actionForMinxmin += "_acciones";			
			break;
		case 2:
			actionForMinxmin += "_alineacion";			
			break;
		}
		
		return actionForMinxmin;
	}
	
	/**
	 * Maps each of the six statistics table activity classes to its label and returns an empty
	 * string for any other class. A null argument throws NullPointerException on the first equals
	 * call.
	 */
	public static String getLabelForEstadisticas(Class activity) {
		return
		activity.equals(TablaAscensoActivity.class) ? "tabla_ascenso" :
			activity.equals(TablaDescensoActivity.class) ? "tabla_descenso" :
				activity.equals(TablaGeneralActivity.class) ? "tabla_general" :
					activity.equals(TablaGoleoEquipoActivity.class) ? "tabla_goleo_equipos" :
						activity.equals(TablaGoleoIndividualActivity.class) ? "tabla_goleo_individual" :
							activity.equals(TablaGruposActivity.class) ? "tabla_grupos" : "";
		
	}
	
	public void trackEventNew(String category, String action, String label, int value) {
		
		// When tracking is disabled, the call does nothing at all, not even logging.
		if (this.trackerEnabled) {
			getTracker().trackEvent(category, action, label, value);
			// Calling dispatch right after each event sends it at once instead of leaving it
			// queued.
			getTracker().dispatch();
	
			String logMessage = "Track enviado: "
				+ "Category=" + category + 
				", Action=" + action + 
				", Label=" + label + 
				", Value=" + value;
			Log.d(LOG_TAG, logMessage);
		}
	}

	public void stopSession(Context ctx) {
		getTracker().stopSession();
		Log.d(LOG_TAG, "Sesion finalizada");
	}
	
	/**
	 * Fetches the shared GoogleAnalyticsTracker instance on the first call and sets its debug flag
	 * only then. Later calls return the stored instance unchanged.
	 */
	public GoogleAnalyticsTracker getTracker() {
		if (this.tracker == null) {
			this.tracker = GoogleAnalyticsTracker.getInstance();
			this.tracker.setDebug(this.debugEnabled);
			Log.d(LOG_TAG, "tracker instanciado");
		}
		return this.tracker;
	}
	
	

}
