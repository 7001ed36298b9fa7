package com.minotia.deportes.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;

import com.calletro.deportes.activities.Envivo;
import com.calletro.deportes.utils.NavigationUtil;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.dataservice.TrackerDataService;
import com.minotia.deportes.android.futbol.minxmin.activity.MinxMinActivity;
import com.minotia.deportes.android.futbol.resultados.activity.ResultadosActivity;
import com.minotia.deportes.android.videos.activity.VideosActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Comportamiento com\u00fan de las actividades base de la familia TDAppCtx (BaseActivity,
 * BaseListActivity, BaseTabActivity, BaseExpandableListActivity): el contexto de la aplicaci\u00f3n
 * con los servicios de datos, las acciones del ciclo de vida, el men\u00fa general y el di\u00e1logo de
 * error de acceso a datos.
 * <br><br>
 * La sesi\u00f3n de anal\u00edtica empieza cuando se muestra la primera de estas pantallas y termina
 * (con el evento de duraci\u00f3n) cuando ya no queda ninguna a la vista.
 */
public final class BaseActivityBehavior {

	private static final String LOG_TAG = BaseActivityBehavior.class.getSimpleName();

	/** Opciones del men\u00fa general: las secciones de la barra de En vivo (NavigationUtil). */
	private static final int MENU_ENVIVO = Menu.FIRST;
	private static final int MENU_MINXMIN = Menu.FIRST + 1;
	private static final int MENU_RESULTADOS = Menu.FIRST + 2;
	private static final int MENU_CALENDARIO = Menu.FIRST + 3;
	private static final int MENU_ESTADISTICAS = Menu.FIRST + 4;
	private static final int MENU_VIDEOS = Menu.FIRST + 5;

	/**
	 * Created lazily by getTdAppCtx and kept for the whole process. It holds only the application
	 * context.
	 */
	private static TDAppCtx tdAppCtx;

	/** Pantallas a la vista (entre onResume y onStop). */
	private static final Set<Activity> visibleActivities = new HashSet<Activity>();

	/** Inicio de la sesi\u00f3n de anal\u00edtica actual (SystemClock.elapsedRealtime). */
	private static long sessionStartMillis;

	private BaseActivityBehavior() {
	}

	/**
	 * Regresa el contexto de la aplicaci\u00f3n (uno por proceso, creado con el primer llamado).
	 */
	public static synchronized TDAppCtx getTdAppCtx(Context context) {
		// synchronized, so two threads can't build two contexts with separate services.
		if (tdAppCtx == null) {
			// getApplicationContext, so the stored context outlives any activity.
			tdAppCtx = new TDAppCtx(context.getApplicationContext());
		}
		return tdAppCtx;
	}

	/**
	 * Muestra el di\u00e1logo por omisi\u00f3n cuando no se pudo obtener la informaci\u00f3n de un servicio.
	 */
	public static void showDefaultDataAccessErrorDialog(Context context) {
		// Una actividad que ya se est\u00e1 cerrando no puede mostrar di\u00e1logos.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			Log.d(LOG_TAG, "Error de acceso a datos en una actividad que se cierra");
			return;
		}
		AndroidUtil.showDialog(context, R.string.lbl_dialog_data_access_error);
	}

	public static void executeOnCreateActions(Activity activity) {
		// Se crea el contexto de la aplicaci\u00f3n antes de que la pantalla pida sus servicios.
		getTdAppCtx(activity);
	}

	/**
	 * La primera pantalla que se muestra inicia la sesi\u00f3n de anal\u00edtica.
	 */
	public static synchronized void executeOnResumeActions(Activity activity) {
		// An empty set means nothing was visible, so this resume opens a session. Switching
		// screens keeps the set non-empty, because the new screen resumes before the old one
		// stops.
		if (visibleActivities.isEmpty()) {
			getTdAppCtx(activity).getTrackerDataService().startNewSession(activity.getApplicationContext());
			sessionStartMillis = SystemClock.elapsedRealtime();
		}
		// A Set ignores a repeated add, so several onResume calls without onStop count once.
		visibleActivities.add(activity);
	}

	public static void executeOnPauseActions(Activity activity) {
		// La sesi\u00f3n se cierra en onStop: al pasar de una pantalla a otra, la nueva se muestra antes
		// de que la anterior se detenga, y as\u00ed la sesi\u00f3n no se corta.
	}

	/**
	 * Cuando ya no queda ninguna pantalla a la vista se env\u00eda la duraci\u00f3n (en segundos) y se
	 * cierra la sesi\u00f3n de anal\u00edtica.
	 */
	public static synchronized void executeOnStopActions(Activity activity) {
		// remove returns false for an activity already removed (onStop followed by onDestroy), so
		// the session is closed only once.
		if (visibleActivities.remove(activity) && visibleActivities.isEmpty()) {
			TrackerDataService tracker = getTdAppCtx(activity).getTrackerDataService();
			// Whole seconds, truncated: 90,500 ms sends 90.
			tracker.trackTimmingEvent((int) ((SystemClock.elapsedRealtime() - sessionStartMillis) / 1000));
			tracker.stopSession(activity.getApplicationContext());
		}
	}

	public static void executeOnDestroyActions(Activity activity) {
		// Una pantalla que se destruye sin pasar por onStop tambi\u00e9n deja de contar como visible.
		executeOnStopActions(activity);
	}

	public static void executeOnLowMemoryActions(Activity activity) {
		// Los servicios no guardan m\u00e1s que lo \u00faltimo que leyeron; no hay cach\u00e9 que liberar.
	}

	/**
	 * Llena el men\u00fa general con las secciones de la barra de En vivo (las rutas de NavigationUtil),
	 * salvo la de la pantalla actual.
	 *
	 * @return true para mostrar el men\u00fa
	 */
	public static boolean inflateGeneralMenu(Activity activity, Menu menu) {
		// Ids run from Menu.FIRST to Menu.FIRST + 5. A screen's own items must use other ids, or
		// onGeneralMenuItemSelected will take them.
		addMenuItem(activity, menu, MENU_ENVIVO, R.string.envivo_title, Envivo.class);
		addMenuItem(activity, menu, MENU_MINXMIN, R.string.lbl_futbol_option_minxmin, MinxMinActivity.class);
		addMenuItem(activity, menu, MENU_RESULTADOS, R.string.lbl_futbol_option_resultados, ResultadosActivity.class);
		addMenuItem(activity, menu, MENU_CALENDARIO, R.string.lbl_futbol_option_calendario, null);
		addMenuItem(activity, menu, MENU_ESTADISTICAS, R.string.lbl_futbol_option_estadisticas, null);
		addMenuItem(activity, menu, MENU_VIDEOS, R.string.lbl_videos_option, VideosActivity.class);
		// Calendario and Estadisticas have no class, so they are always added. The menu is never
		// empty and this always returns true.
		return menu.size() > 0;
	}

	private static void addMenuItem(Activity activity, Menu menu, int itemId, int titleResId,
			Class<? extends Activity> sectionActivity) {
		// A null class means the item is always shown. Otherwise the item is hidden on that
		// section's own screen, including subclasses, since isInstance matches them.
		if (sectionActivity == null || !sectionActivity.isInstance(activity)) {
			menu.add(Menu.NONE, itemId, Menu.NONE, titleResId);
		}
	}

	/**
	 * Abre la secci\u00f3n elegida en el men\u00fa general.
	 *
	 * @return true si la opci\u00f3n era del men\u00fa general
	 */
	public static boolean onGeneralMenuItemSelected(Activity activity, MenuItem item) {
		switch (item.getItemId()) {
		case MENU_ENVIVO:
			NavigationUtil.launchEnvivoActivity(activity, false);
			return true;
		case MENU_MINXMIN:
			NavigationUtil.launchMinxMinActivity(activity);
			return true;
		case MENU_RESULTADOS:
			NavigationUtil.launchResultsActivity(activity);
			return true;
		case MENU_CALENDARIO:
			NavigationUtil.launchCalendarActivity(activity);
			return true;
		case MENU_ESTADISTICAS:
			NavigationUtil.launchEstadActivity(activity);
			return true;
		case MENU_VIDEOS:
			NavigationUtil.launchVideosActivity(activity);
			return true;
		// false lets the calling activity handle its own items.
		default:
			return false;
		}
	}
}
