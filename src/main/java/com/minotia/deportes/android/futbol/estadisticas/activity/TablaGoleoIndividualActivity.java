package com.minotia.deportes.android.futbol.estadisticas.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.BaseListActivity;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.futbol.estadisticas.adapter.TablaGoleoIndividualListAdapter;
import com.minotia.deportes.android.futbol.estadisticas.dataservice.EstadisticasDataService;
import com.minotia.deportes.android.futbol.estadisticas.task.LoadTablaGoleoIndividualTask;
import com.minotia.deportes.android.futbol.estadisticas.viewholder.BarraTituloViewHolder;

/**
 * Activity para la consulta y el despliegue de la tabla de goleo
 * individual.
 */
public class TablaGoleoIndividualActivity extends BaseListActivity {

	/**
	 * Logger.
	 */
	private static final String LOG_TAG = TablaGoleoIndividualActivity.class.getName();
	
	/**
	 * Accion para el broadcastReceiver de la descarga de la tabla de goleo individual
	 */
	public static final String ACTION_DOWNLOAD_TABLA_GOLEO_INDIVIDUAL = 
			TablaGoleoIndividualActivity.class.getName() + ".DOWNLOAD_TABLA_GOLEO_INDIVIDUAL";
	
	/**
	 * Tarea para la descarga de la tabla de goleo individual
	 */
	private LoadTablaGoleoIndividualTask loadTablaGoleoIndividualTask;
	
	/**
	 * Progress Dialog despliega un mensaje al usuario
	 * mientras realiza la descarga de los items
	 * de la tabla
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Contiene los datos de la barra con el titulo de la tabla
	 */
	private BarraTituloViewHolder barraTituloViewHolder;
	
	/**
	 * Servicio para poder obtener los datos de las tabla de goleo individual
	 */
	private EstadisticasDataService estadisticasDataService;
	
	/**
	 * Adapter que despliega la informacion de la tabla de goleo individual
	 */
	private TablaGoleoIndividualListAdapter tablaGoleoIndividualListAdapter;
	
	/**
	 * Metodo callback del ciclo de vida de la actividad.
	 * 
	 * @param savedInstanceState Informacion del estado anterior
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
    	// The empty view stays hidden until the first download broadcast arrives, so the user
    	// never sees the "no data" view while the table is loading.
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.futbol_estadisticas_tabla_goleo_individual);
        
		this.estadisticasDataService = 
			BaseActivityBehavior.getTdAppCtx(TablaGoleoIndividualActivity.this).getEstadisticasDataService();
		
		barraTituloViewHolder = new BarraTituloViewHolder(this);
		barraTituloViewHolder.getLblNombreTabla().setText(getString(R.string.lbl_futbol_estadisticas_option_goleo_individual));
				
		// This needs the layout to provide an empty view for the list; otherwise getEmptyView()
		// returns null.
		getListView().getEmptyView().setVisibility(View.INVISIBLE);
    }
	
	/**
	 * Metodo callback del ciclo de vida de la actividad.
	 * Se realiza la solicitud para obtener la tabla de goleo individual.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.progressDialog = ProgressDialog.show(this, "", 
				getString(R.string.lbl_default_progress_msg), true);
		// The receiver is registered before the task runs, so the completion broadcast cannot
		// arrive unheard. It is paired with the unregister call in onPause.
		this.registerBroadCastReceivers(true);
		// The previous task is cancelled, so only the newly stored task feeds the receiver.
		this.cancelAllPendingTask();
		this.loadTablaGoleoIndividualTask = new LoadTablaGoleoIndividualTask(
				ACTION_DOWNLOAD_TABLA_GOLEO_INDIVIDUAL, this, this.estadisticasDataService);
		this.loadTablaGoleoIndividualTask.execute();
	}
	
	/**
	 * Metodo callback del ciclo de vida de la actividad.
	 * Se cancela el task de la tabla de goleo individual.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The task is cancelled before the receiver is removed. While paused, nothing is
		// downloaded and nothing is delivered.
		this.cancelAllPendingTask();
		// Unregistering twice throws, so this call depends on onResume having registered the
		// receiver.
		this.registerBroadCastReceivers(false);
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
	}

	/**
	 * This only delegates to the superclass. It takes effect only when the manifest routes
	 * configuration changes to this activity.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Broadcast receiver para hacer un llamado al Activity despues de
	 * ejecutar LoadTablaGoleoIndividualTask
	 */
	private BroadcastReceiver broadcastReceiverTablaGoleoIndividualDownload = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// The check ignores any intent whose action differs from this activity's download
			// action.
			if (intent.getAction().equals(ACTION_DOWNLOAD_TABLA_GOLEO_INDIVIDUAL)) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// From this point the empty view may show, for example when the result has no
				// players.
				getListView().getEmptyView().setVisibility(View.VISIBLE);
				try {
					// getResult() throws DataServiceException when the download failed. In that
					// case neither the list nor the title bar is updated, and only the error
					// dialog appears.
					tablaGoleoIndividualListAdapter = 
						new TablaGoleoIndividualListAdapter(
								TablaGoleoIndividualActivity.this, 
								loadTablaGoleoIndividualTask.getResult().getJugadores());
					setListAdapter(tablaGoleoIndividualListAdapter);
					// The title bar is filled from the same result whose players were handed to
					// the adapter.
					barraTituloViewHolder.populate(loadTablaGoleoIndividualTask.getResult());
				} catch (DataServiceException e) {
					Log.e(LOG_TAG, "Error al obtener la tabla de goleo individual", e);
					BaseActivityBehavior.showDefaultDataAccessErrorDialog(TablaGoleoIndividualActivity.this);
				}
			}
		}
	};
	
	/**
	 * Cancela todas las posibles solicitudes
	 * al servicio de web para descargar datos
	 */
	private void cancelAllPendingTask() {
		// A task is only cancelled once. With true, the download thread may be interrupted.
		if (loadTablaGoleoIndividualTask != null
				&& !loadTablaGoleoIndividualTask.isCancelled()) {
			loadTablaGoleoIndividualTask.cancel(true);
		}
	}
	
	/**
	 * Registra o elimina los broadcastReceivers
	 * del Context
	 * @param register True, si se desea registrarlo
	 */
	private void registerBroadCastReceivers(final boolean register) {
		// True registers the receiver, false unregisters it. Calls must alternate, starting with
		// true.
		if (register) {
			registerReceiver(broadcastReceiverTablaGoleoIndividualDownload, 
					new IntentFilter(ACTION_DOWNLOAD_TABLA_GOLEO_INDIVIDUAL));
		}
		else {
			unregisterReceiver(broadcastReceiverTablaGoleoIndividualDownload);
		}
	}
}
