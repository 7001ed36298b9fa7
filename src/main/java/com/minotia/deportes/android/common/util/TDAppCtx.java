package com.minotia.deportes.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calletro.util.AppData;
import com.minotia.deportes.android.common.dataservice.CommentsDataService;
import com.minotia.deportes.android.common.dataservice.CommentsDataServiceImpl;
import com.minotia.deportes.android.common.dataservice.IoDataService;
import com.minotia.deportes.android.common.dataservice.IoDataServiceImpl;
import com.minotia.deportes.android.common.dataservice.TrackerDataService;
import com.minotia.deportes.android.common.dataservice.TrackerDataServiceImpl;
import com.minotia.deportes.android.fotos.dataservice.FotosDataService;
import com.minotia.deportes.android.fotos.dataservice.FotosDataServiceImpl;
import com.minotia.deportes.android.futbol.calendario.dataservice.CalendarioDataService;
import com.minotia.deportes.android.futbol.calendario.dataservice.CalendarioDataServiceImpl;
import com.minotia.deportes.android.futbol.calendario.dto.JornadaDto;
import com.minotia.deportes.android.futbol.estadisticas.dataservice.EstadisticasDataService;
import com.minotia.deportes.android.futbol.estadisticas.dataservice.EstadisticasDataServiceImpl;
import com.minotia.deportes.android.futbol.minxmin.dataservice.MinxMinDataService;
import com.minotia.deportes.android.futbol.minxmin.dataservice.MinxMinDataServiceImpl;
import com.minotia.deportes.android.interaccion.dataservice.InteractionDataService;
import com.minotia.deportes.android.interaccion.dataservice.InteractionDataServiceImpl;
import com.minotia.deportes.android.noticias.dataservice.NoticiasDataService;
import com.minotia.deportes.android.noticias.dataservice.NoticiasDataServiceImpl;
import com.minotia.deportes.android.noticias.dto.NewsDto;
import com.minotia.deportes.android.publicidad.dataservice.PublicidadDataService;
import com.minotia.deportes.android.publicidad.dataservice.PublicidadDataServiceImpl;
import com.minotia.deportes.android.videos.dataservice.VideosDataService;
import com.minotia.deportes.android.videos.dataservice.VideosDataServiceImpl;

/**
 * Contexto de la aplicaci\u00f3n para las pantallas de la familia TDAppCtx (noticias, videos, fotos,
 * f\u00fatbol, interacci\u00f3n): crea los servicios de datos, cada uno con su propio NetworkClient y
 * XmlSaxParser, y guarda lo que una pantalla le pasa a la siguiente (la noticia y la jornada
 * seleccionadas).
 * <br><br>
 * Los urls de los feeds se leen de la configuraci\u00f3n (AppData, archivo app.properties) al crear
 * cada servicio; los urls con %s reciben el id (deporte o partido) al momento de la consulta.
 */
public class TDAppCtx {

	/** Url del feed de noticias; %s es el id del deporte (tdhome, tdfutbol, ...). */
	public static final String KEY_NOTICIAS_FEED_URL = "noticias_feed_url";
	/** Url del feed RSS (XML) con la lista de galer\u00edas de fotos. */
	public static final String KEY_FOTOS_FEED_URL = "fotos_feed_url";
	/** Url del calendario (se pide con POST), de los torneos y de los clubes. */
	public static final String KEY_CALENDARIO_FEED_URL = "calendario_feed_url";
	public static final String KEY_TORNEOS_FEED_URL = "torneos_feed_url";
	public static final String KEY_CLUBES_FEED_URL = "clubes_feed_url";
	/** Urls de las tablas de estad\u00edsticas. */
	public static final String KEY_TABLA_GENERAL_URL = "estadisticas_tabla_general_url";
	public static final String KEY_TABLA_GRUPOS_URL = "estadisticas_tabla_grupos_url";
	public static final String KEY_TABLA_GOLEO_INDIVIDUAL_URL = "estadisticas_goleo_individual_url";
	public static final String KEY_TABLA_GOLEO_EQUIPO_URL = "estadisticas_goleo_equipo_url";
	public static final String KEY_TABLA_DESCENSO_URL = "estadisticas_tabla_descenso_url";
	public static final String KEY_TABLA_ASCENSO_URL = "estadisticas_tabla_ascenso_url";
	/** Url de la lista de resultados del minuto a minuto y del detalle de un partido (%s es su id). */
	public static final String KEY_MINXMIN_RESULTADOS_URL = "minxmin_resultados_url";
	public static final String KEY_MINXMIN_DETALLE_URL = "minxmin_detalle_url";
	/** Url de los eventos de interacci\u00f3n y base del url de votos. */
	public static final String KEY_INTERACCION_EVENTOS_URL = "interaccion_eventos_url";
	public static final String KEY_INTERACCION_VOTO_URL = "interaccion_voto_url";
	/** Url para enviar comentarios y los valores fijos que la petici\u00f3n lleva. */
	public static final String KEY_COMENTARIOS_ENVIO_URL = "comentarios_envio_url";
	public static final String KEY_COMENTARIOS_KEYWORD = "comentarios_keyword";
	public static final String KEY_COMENTARIOS_PUBLIC_KEY = "comentarios_public_key";
	public static final String KEY_COMENTARIOS_CHALLENGE = "comentarios_challenge";
	/** Url del feed de publicidad. */
	public static final String KEY_PUBLICIDAD_FEED_URL = "publicidad_feed_url";
	/** Codificaci\u00f3n de los feeds XML. */
	public static final String KEY_FEEDS_XML_ENCODING = "feeds_xml_encoding";
	/** Cuenta de Google Analytics de las pantallas; vac\u00eda desactiva el env\u00edo de eventos. */
	public static final String KEY_GOOGLE_ANALYTICS_ACCOUNT = "google_analytics_account";

	/**
	 * Used when feeds_xml_encoding is missing from the settings.
	 */
	private static final String DEFAULT_XML_ENCODING = "UTF-8";

	/** Nombre del archivo de preferencias propio (distinto de las preferencias por omisi\u00f3n). */
	private static final String APP_SHARED_PREFERENCES_NAME = "deportes_app_preferences";

	private final Context context;

	/**
	 * All null until first requested. Each getter builds its service once and then returns the
	 * same instance.
	 */
	private NoticiasDataService noticiasDataService;
	private FotosDataService fotosDataService;
	private CalendarioDataService calendarioDataService;
	private EstadisticasDataService estadisticasDataService;
	private MinxMinDataService minxMinDataService;
	private InteractionDataService interactionDataService;
	private CommentsDataService commentsDataService;
	private PublicidadDataService publicidadDataService;
	private TrackerDataService trackerDataService;
	private IoDataService ioDataService;

	/**
	 * Passed from one screen to the next in memory only; lost if the process restarts.
	 */
	private NewsDto currentSelectedNew;
	private JornadaDto currentSelectedJornada;

	/**
	 * @param context contexto de la aplicaci\u00f3n (no el de una actividad, que puede destruirse)
	 */
	public TDAppCtx(Context context) {
		// This object lives for the whole process (BaseActivityBehavior keeps it), so this must be
		// the application context.
		this.context = context;
	}

	private static String getSetting(String key) {
		// Read only when a service is first built. Later changes to the settings don't reach a
		// service that already exists.
		return AppData.getProperty(key);
	}

	private static String getXmlEncoding() {
		// Falls back to UTF-8 when the key is missing. trim removes stray spaces from the
		// properties file.
		return AppData.getProperty(KEY_FEEDS_XML_ENCODING, DEFAULT_XML_ENCODING).trim();
	}

	/**
	 * synchronized, so two threads can't create two instances of the same service.
	 */
	public synchronized NoticiasDataService getNoticiasDataService() {
		if (noticiasDataService == null) {
			// Each service gets its own NetworkClientImpl and XmlSaxParser, so no parser state is
			// shared between services.
			noticiasDataService = new NoticiasDataServiceImpl(new NetworkClientImpl(), new XmlSaxParser(),
					getSetting(KEY_NOTICIAS_FEED_URL), getXmlEncoding());
		}
		return noticiasDataService;
	}

	/**
	 * Cada lista de videos tiene su propio url (viene de la cuenta o de la pantalla que la abre),
	 * por eso se crea un servicio por llamada.
	 */
	public VideosDataService getVideosDataService(String urlFeedVideos) {
		// Not cached and not synchronized: each caller owns the instance it gets.
		return new VideosDataServiceImpl(new NetworkClientImpl(), urlFeedVideos);
	}

	public synchronized FotosDataService getFotosDataService() {
		if (fotosDataService == null) {
			fotosDataService = new FotosDataServiceImpl(new NetworkClientImpl(), new XmlSaxParser(),
					getSetting(KEY_FOTOS_FEED_URL), getXmlEncoding());
		}
		return fotosDataService;
	}

	public synchronized CalendarioDataService getCalendarioDataService() {
		if (calendarioDataService == null) {
			calendarioDataService = new CalendarioDataServiceImpl(new NetworkClientImpl(), new XmlSaxParser(),
					getSetting(KEY_CALENDARIO_FEED_URL), getSetting(KEY_TORNEOS_FEED_URL),
					getSetting(KEY_CLUBES_FEED_URL), getXmlEncoding());
		}
		return calendarioDataService;
	}

	/**
	 * Las tablas toman la jornada y el torneo actuales del servicio del calendario.
	 */
	public synchronized EstadisticasDataService getEstadisticasDataService() {
		if (estadisticasDataService == null) {
			// One encoding, read once, is used for all six tables.
			String encoding = getXmlEncoding();
			// Calls getCalendarioDataService while holding this lock. Both methods lock the same
			// object, so the reentrant call doesn't block, and the tables share the single
			// calendar instance.
			estadisticasDataService = new EstadisticasDataServiceImpl(new NetworkClientImpl(), new XmlSaxParser(),
					getCalendarioDataService(),
					getSetting(KEY_TABLA_GENERAL_URL), getSetting(KEY_TABLA_GRUPOS_URL),
					getSetting(KEY_TABLA_GOLEO_INDIVIDUAL_URL), getSetting(KEY_TABLA_GOLEO_EQUIPO_URL),
					getSetting(KEY_TABLA_DESCENSO_URL), getSetting(KEY_TABLA_ASCENSO_URL),
					encoding, encoding, encoding, encoding, encoding, encoding);
		}
		return estadisticasDataService;
	}

	public synchronized MinxMinDataService getMinxMinDataService() {
		if (minxMinDataService == null) {
			minxMinDataService = new MinxMinDataServiceImpl(new NetworkClientImpl(), new XmlSaxParser(),
					getSetting(KEY_MINXMIN_RESULTADOS_URL), getSetting(KEY_MINXMIN_DETALLE_URL),
					getXmlEncoding());
		}
		return minxMinDataService;
	}

	public synchronized InteractionDataService getInteractionDataService() {
		if (interactionDataService == null) {
			// Gets the same IoDataService instance as the tracker.
			interactionDataService = new InteractionDataServiceImpl(getSetting(KEY_INTERACCION_EVENTOS_URL),
					getSetting(KEY_INTERACCION_VOTO_URL), new NetworkClientImpl(), new XmlSaxParser(),
					getIoDataService());
		}
		return interactionDataService;
	}

	public synchronized CommentsDataService getCommentsDataService() {
		if (commentsDataService == null) {
			commentsDataService = new CommentsDataServiceImpl(new NetworkClientImpl(), new XmlSaxParser(),
					getXmlEncoding(), getSetting(KEY_COMENTARIOS_ENVIO_URL),
					getSetting(KEY_COMENTARIOS_KEYWORD), getSetting(KEY_COMENTARIOS_PUBLIC_KEY),
					getSetting(KEY_COMENTARIOS_CHALLENGE));
		}
		return commentsDataService;
	}

	public synchronized PublicidadDataService getPublicidadDataService() {
		if (publicidadDataService == null) {
			publicidadDataService = new PublicidadDataServiceImpl(new NetworkClientImpl(), new XmlSaxParser(),
					getSetting(KEY_PUBLICIDAD_FEED_URL), getXmlEncoding());
		}
		return publicidadDataService;
	}

	/**
	 * Los eventos s\u00f3lo se env\u00edan si hay cuenta de Google Analytics; el modo de depuraci\u00f3n sigue
	 * al de la aplicaci\u00f3n (debug_mode). La aplicaci\u00f3n es la versi\u00f3n de M\u00e9xico (no la de EU).
	 */
	public synchronized TrackerDataService getTrackerDataService() {
		if (trackerDataService == null) {
			String account = getSetting(KEY_GOOGLE_ANALYTICS_ACCOUNT);
			// A missing or blank account turns sending off, but the service is still built.
			// debug_mode is read only once, here.
			trackerDataService = new TrackerDataServiceImpl(account, !StringUtil.isBlank(account),
					AppData.getBooleanProperty("debug_mode"), false, getIoDataService());
		}
		return trackerDataService;
	}

	/**
	 * Private and created once; the interaction and tracker services share this instance.
	 */
	private synchronized IoDataService getIoDataService() {
		if (ioDataService == null) {
			ioDataService = new IoDataServiceImpl(context);
		}
		return ioDataService;
	}

	/**
	 * Preferencias propias de las pantallas (tokens de Facebook y Twitter, entre otras).
	 */
	public SharedPreferences getAppSharedPreferences() {
		// MODE_PRIVATE, so only this app can read the file. The named file keeps these keys apart
		// from the default preferences.
		return context.getSharedPreferences(APP_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/** Noticia elegida en la lista, que muestra la pantalla de detalle. */
	public NewsDto getCurrentSelectedNew() {
		return currentSelectedNew;
	}

	/**
	 * Set by the list before it opens the detail; it stays until replaced.
	 */
	public void setCurrentSelectedNew(NewsDto currentSelectedNew) {
		this.currentSelectedNew = currentSelectedNew;
	}

	/** Jornada elegida en el calendario, que muestra la pantalla de la jornada. */
	public JornadaDto getCurrentSelectedJornada() {
		return currentSelectedJornada;
	}

	/**
	 * Set by the calendar before it opens the jornada screen; it stays until replaced.
	 */
	public void setCurrentSelectedJornada(JornadaDto currentSelectedJornada) {
		this.currentSelectedJornada = currentSelectedJornada;
	}
}
