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
import com.minotia.deportes.android.common.activity.BaseExpandableListActivity;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.futbol.estadisticas.adapter.TablaGruposExpListAdapter;
import com.minotia.deportes.android.futbol.estadisticas.dataservice.EstadisticasDataService;
import com.minotia.deportes.android.futbol.estadisticas.task.LoadTablaGruposTask;
import com.minotia.deportes.android.futbol.estadisticas.viewholder.BarraTituloViewHolder;

/**
 * Activity para la consulta y el despliegue de la tabla de grupos.
 */
public class TablaGruposActivity extends BaseExpandableListActivity {

	/**
	 * Logger.
	 */
	private static final String LOG_TAG = TablaGruposActivity.class.getName();
	
	/**
	 * Accion para el broadcastReceiver de la descarga de la tabla de grupos
	 */
	public static final String ACTION_DOWNLOAD_TABLA_GRUPOS = 
			TablaGruposActivity.class.getName() + ".DOWNLOAD_TABLA_GRUPOS";
	
	/**
	 * Tarea para la descarga de la tabla de grupos
	 */
	private LoadTablaGruposTask loadTablaGruposTask;
	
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
	 * Servicio para poder obtener los datos de las tabla de grupos
	 */
	private EstadisticasDataService estadisticasDataService;
	
	/**
	 * Adapter que despliega la informacion de la tabla de grupos
	 */
	private TablaGruposExpListAdapter tablaGruposExpListAdapter;
	
	/**
	 * Metodo callback del ciclo de vida de la actividad.
	 * 
	 * @param savedInstanceState Informacion del estado anterior
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
    	// The empty view is hidden until the download broadcast arrives, so the user never sees
    	// "no data" while the table is loading.
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.futbol_estadisticas_tabla_grupos_list);
        
		this.estadisticasDataService = 
			BaseActivityBehavior.getTdAppCtx(TablaGruposActivity.this).getEstadisticasDataService();
		
		barraTituloViewHolder = new BarraTituloViewHolder(this);
		barraTituloViewHolder.getLblNombreTabla().setText(getString(R.string.lbl_futbol_estadisticas_option_tabla_grupos));
				
		// This needs the layout to provide an empty view; otherwise getEmptyView() returns null.
		getExpandableListView().getEmptyView().setVisibility(View.INVISIBLE);
    }
	
	/**
	 * Metodo callback del ciclo de vida de la actividad.
	 * Se realiza la solicitud para obtener la tabla de grupos.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.progressDialog = ProgressDialog.show(this, "", 
				getString(R.string.lbl_default_progress_msg), true);
		// The receiver is registered before the task starts, so the completion broadcast is not
		// missed. It is paired with the unregister call in onPause.
		this.registerBroadCastReceivers(true);
		// The older task is cancelled, so only the newly stored task is read by the receiver.
		this.cancelAllPendingTask();
		this.loadTablaGruposTask = new LoadTablaGruposTask(
				ACTION_DOWNLOAD_TABLA_GRUPOS, this, this.estadisticasDataService);
		this.loadTablaGruposTask.execute();
	}
	
	/**
	 * Metodo callback del ciclo de vida de la actividad.
	 * Se cancela el task de la tabla de grupos.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The task is cancelled before the receiver is removed. While paused, no download runs and
		// no result is delivered.
		this.cancelAllPendingTask();
		// Unregistering a receiver that is not registered throws, so this call relies on the
		// matching registration in onResume.
		this.registerBroadCastReceivers(false);
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
	}

	/**
	 * This only delegates to the superclass. It takes effect only if the manifest routes
	 * configuration changes here.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Despliega todos los items indicados de los grupos de la tabla
	 * de grupos
	 */
	private void expandAllGroups() {
		// The adapter must be set before this call. The receiver calls it right after
		// setListAdapter.
		final int groupCount = 
			this.tablaGruposExpListAdapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			getExpandableListView().expandGroup(i);
		}
	}
	
	/**
	 * Broadcast receiver para hacer un llamado al Activity despues de
	 * ejecutar LoadTablaGruposTask
	 */
	private BroadcastReceiver broadcastReceiverTablaGruposDownload = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Intents with any other action are ignored.
			if (intent.getAction().equals(ACTION_DOWNLOAD_TABLA_GRUPOS)) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// From this point the empty view may show, for example when the result has no
				// groups.
				getExpandableListView().getEmptyView().setVisibility(View.VISIBLE);
				try {
					// getResult() throws DataServiceException when the download failed. The list
					// and the title bar then stay unchanged, and the error dialog appears.
					tablaGruposExpListAdapter =
						new TablaGruposExpListAdapter(
								TablaGruposActivity.this, 
								loadTablaGruposTask.getResult().getGrupos());
					setListAdapter(tablaGruposExpListAdapter);
					
					// Groups are expanded after the adapter is set, because expandGroup uses the
					// current adapter's groups.
					expandAllGroups();
					barraTituloViewHolder.populate(loadTablaGruposTask.getResult());
				} catch (DataServiceException e) {
					Log.e(LOG_TAG, "Error al obtener la tabla de grupos", e);
					BaseActivityBehavior.showDefaultDataAccessErrorDialog(TablaGruposActivity.this);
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
		if (loadTablaGruposTask != null
				&& !loadTablaGruposTask.isCancelled()) {
			loadTablaGruposTask.cancel(true);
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
			registerReceiver(broadcastReceiverTablaGruposDownload, new IntentFilter(ACTION_DOWNLOAD_TABLA_GRUPOS));
		}
		else {
			unregisterReceiver(broadcastReceiverTablaGruposDownload);
		}
	}
}
