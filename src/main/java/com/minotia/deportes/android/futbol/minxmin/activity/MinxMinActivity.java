package com.minotia.deportes.android.futbol.minxmin.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.ads.DoubleClickSpec;
import com.google.ads.GoogleAdView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.BaseListActivity;
import com.minotia.deportes.android.common.dataservice.TrackerDataServiceImpl;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.futbol.minxmin.adapter.MinxMinOptionListAdapter;
import com.minotia.deportes.android.futbol.minxmin.dataservice.MinxMinDataService;
import com.minotia.deportes.android.futbol.minxmin.dto.MinxMinDto;
import com.minotia.deportes.android.futbol.minxmin.dto.MinxMinOption;
import com.minotia.deportes.android.futbol.minxmin.task.LoadTipoPartidosCountTask;

/**
 * Activity principal de Minuto a Minuto.
 * 
 * 
 */
public class MinxMinActivity extends BaseListActivity {
	/**
	 * Identificador del registro de partidos EN VIVO en la secci&oacute;n de
	 * minuto a minuto.
	 */
	public static final int POS_PARTIDOS_EN_VIVO = 0;

	/**
	 * Identificador del registro de partidos PROXIMOS en la secci&oacute;n de
	 * minuto a minuto.
	 */
	public static final int POS_PARTIDOS_PROXIMOS = 1;

	/**
	 * Identificador del registro de partidos PASADOS en la secci&oacute;n de
	 * minuto a minuto.
	 */
	public static final int POS_PARTIDOS_PASADOS = 2;

	/**
	 * Entero que identifica el tipo de partidos a mostrar en la siguiente
	 * pantalla (resumen de partidos).
	 */
	public static final String PARAM_TIPO_PARTIDO = "TIPO_PARTIDO";

	/**
	 * Tipo de partidos por default a mostrar en el resumen
	 */
	public static final int PARAM_TIPO_PARTIDO_DEFAULT = POS_PARTIDOS_EN_VIVO;

	private static final String LOG_TAG = MinxMinActivity.class.getName();


	public static final String ACTION_DOWNLOAD_COUNT_PARTIDOS = MinxMinActivity.class
			.getName() + ".DOWNLOAD_COUNT_PARTIDOS";

	/*
	 * DataAccess objects
	 */
	private MinxMinDataService minxMinDataService;

	private LoadTipoPartidosCountTask loadTipoPartidosCountTask;

	/**
	 * Aqu&iacute; se almacena el conteo de partidos por tipo.
	 */
	private static MinxMinDto currentMinxMinPartidos;

	/*
	 * Objetos UI
	 */
	private MinxMinOption[] options = {
			new MinxMinOption(R.drawable.icon_futbol_minxmin_envivo,
					R.string.lbl_futbol_minxmin_option_envivo,
					R.drawable.icon_flecha_der),
			new MinxMinOption(R.drawable.icon_futbol_minxmin_proximos,
					R.string.lbl_futbol_minxmin_option_proximos,
					R.drawable.icon_flecha_der),
			new MinxMinOption(R.drawable.icon_futbol_minxmin_pasados,
					R.string.lbl_futbol_minxmin_option_pasados,
					R.drawable.icon_flecha_der) };

	private MinxMinOptionListAdapter minxMinOptionListAdapter;

	private ProgressDialog progressDialog;

	/*
	 * Listeners
	 */

	/**
	 * Receptor de eventos (broadcast receiver) para recibir evento broadcast
	 * cuando se actualice el conteo de tipo de partidos.
	 */
	private BroadcastReceiver broadcastReceiverLoadTipoPartidosCount = new BroadcastReceiver() {

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
		 * android.content.Intent)
		 */
		public void onReceive(Context context, Intent intent) {
			// The filter admits only this action, but the check is kept in case the receiver is
			// registered elsewhere.
			if (ACTION_DOWNLOAD_COUNT_PARTIDOS.equals(intent.getAction())) {
				setPartidosCount();
			}
		}
	};

	/*
	 * Getters,setters y objetos de inicializaci&oacute;n
	 */

	/**
	 * Obtiene el conteo de partidos por tipo.
	 * 
	 * @return El conteo de partidos por tipo.
	 */
	public static MinxMinDto getCurrentMinxMinPartidos() {
		// Static, so it survives this activity and other screens can read the last counts; it is
		// null until the first successful load.
		return currentMinxMinPartidos;
	}

	/*
	 * Metodo: onCreate(...)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.futbol_menu);

		minxMinDataService = BaseActivityBehavior.getTdAppCtx(this)
				.getMinxMinDataService();

		minxMinOptionListAdapter = new MinxMinOptionListAdapter(this, options);

		setListAdapter(minxMinOptionListAdapter);
		
		// SE MUESTRA PUBLICIDAD
		GoogleAdView imgBanner = (GoogleAdView) findViewById(R.id.imgBanner);
		Context context = imgBanner.getContext();
		// The g_ads string is a format pattern; this section's ad unit name fills its placeholder.
		String dfpAdUnit = String.format(context.getString(R.string.g_ads),
				"minutoaminuto");

		DoubleClickSpec mySpec = new DoubleClickSpec(dfpAdUnit);
		imgBanner.showAds(mySpec);

	}

	/*
	 * Metodo: onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(LOG_TAG, "Entrando a onResume");

		// A new dialog is created on every resume; onPause and setPartidosCount dismiss it, so
		// each resume ends with at most one dialog on screen.
		progressDialog = ProgressDialog.show(this, "",
				getString(R.string.lbl_default_progress_msg), true);

		// Registered before the task starts so the task's broadcast cannot arrive before the
		// receiver exists; onPause unregisters it, so each resume must be paired with a pause.
		registerReceiver(broadcastReceiverLoadTipoPartidosCount,
				new IntentFilter(ACTION_DOWNLOAD_COUNT_PARTIDOS));

		// Cancels any task still running from an earlier resume before its field is overwritten.
		cancelAllPendingTasks();

		// obtiene el conteo de partidos por tipo
		loadTipoPartidosCountTask = new LoadTipoPartidosCountTask(this,
				ACTION_DOWNLOAD_COUNT_PARTIDOS, minxMinDataService);
		loadTipoPartidosCountTask.execute();
	}

	/*
	 * Metodo: onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(LOG_TAG, "Entrando a onPause");
		// The task is cancelled before the receiver is unregistered, so a late result has no
		// listener while the activity is paused.
		cancelAllPendingTasks();
		unregisterReceiver(broadcastReceiverLoadTipoPartidosCount);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/*
	 * Metodo: onConfigurationChanged(...)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * @see com.minotia.deportes.android.common.activity.BaseListActivity
	 *      #onListItemClick
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Log.d(LOG_TAG, "Cargando lista de partidos de tipo: " + position);

		getTrackerDataService().trackEventNew("minuto_a_minuto",
				TrackerDataServiceImpl.getActionSuffixForMinxMin(position, -1),
				null, 0);

		// mostrar el resumen de partidos por tipo.

		Intent intentLaunchPartidosList = new Intent(this,
				PartidosListActivity.class);
		// PartidosListActivity reads this extra with a default of 0, so a missing value shows live
		// matches.
		intentLaunchPartidosList.putExtra(PARAM_TIPO_PARTIDO, position);
		startActivity(intentLaunchPartidosList);

	}

	/*
	 * Metodo: setPartidosCount()
	 */
	private void setPartidosCount() {
		try {
			// Reads the result of the task created in the latest onResume; the receiver is
			// registered only between onResume and onPause, so the task field is set whenever this
			// runs.
			currentMinxMinPartidos = loadTipoPartidosCountTask
					.getMinxMinPartidosResult();
			// The three label slots are written by index, so the options array must hold at least
			// three entries in the order of the POS_ constants.
			minxMinOptionListAdapter.getOptions()[POS_PARTIDOS_EN_VIVO]
					.setLblCountTipoPartido(currentMinxMinPartidos
							.getPartidosEnVivoCount());
			minxMinOptionListAdapter.getOptions()[POS_PARTIDOS_PROXIMOS]
					.setLblCountTipoPartido(currentMinxMinPartidos
							.getPartidosProximosCount());
			minxMinOptionListAdapter.getOptions()[POS_PARTIDOS_PASADOS]
					.setLblCountTipoPartido(currentMinxMinPartidos
							.getPartidosAnterioresCount());

			// Without this the list keeps the old counts, because the labels were changed in place
			// on the existing option objects.
			minxMinOptionListAdapter.notifyDataSetChanged();
		} catch (DataServiceException e) {
			Log.e(LOG_TAG, "Error al obtener el conteo de partidos", e);
			BaseActivityBehavior
					.showDefaultDataAccessErrorDialog(MinxMinActivity.this);
		}

		// Runs after both success and failure, so the progress dialog never stays open once the
		// task reports back.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/*
	 * Metodo: cancelAllPendingTasks()
	 */
	private void cancelAllPendingTasks() {
		if (loadTipoPartidosCountTask != null
				&& !loadTipoPartidosCountTask.isCancelled()) {
			loadTipoPartidosCountTask.cancel(true);
		}
	}
}
