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
import com.minotia.deportes.android.futbol.estadisticas.adapter.TablaGoleoEquipoExpListAdapter;
import com.minotia.deportes.android.futbol.estadisticas.dataservice.EstadisticasDataService;
import com.minotia.deportes.android.futbol.estadisticas.task.LoadTablaGoleoEquipoTask;
import com.minotia.deportes.android.futbol.estadisticas.viewholder.BarraTituloViewHolder;

/**
 * Activity para la consulta y el despliegue de la tabla de goleo
 * por equipos.
 */
public class TablaGoleoEquipoActivity extends BaseExpandableListActivity {

	/**
	 * Logger.
	 */
	private static final String LOG_TAG = TablaGoleoEquipoActivity.class.getName();
	
	/**
	 * Accion para el broadcastReceiver de la descarga de la tabla de goleo 
	 * por equipo
	 */
	public static final String ACTION_DOWNLOAD_TABLA_GOLEO_EQUIPO = 
			TablaGoleoEquipoActivity.class.getName() + ".DOWNLOAD_TABLA_GOLEO_EQUIPO";
	
	/**
	 * Tarea para la descarga de la tabla de goleo por equipo
	 */
	private LoadTablaGoleoEquipoTask loadTablaGoleoEquipoTask;
	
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
	 * Servicio para poder obtener los datos de las tabla de goleo por equipo
	 */
	private EstadisticasDataService estadisticasDataService;
	
	/**
	 * Adapter que despliega la informacion de la tabla de goleo por equipo
	 */
	private TablaGoleoEquipoExpListAdapter tablaGoleoEquipoExpListAdapter;
	
	/**
	 * Metodo callback del ciclo de vida de la actividad.
	 * 
	 * @param savedInstanceState Informacion del estado anterior
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
    	// The empty view stays hidden until the first download broadcast arrives, so the user
    	// never sees the "no data" view while the table is still loading.
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.futbol_estadisticas_tabla_goleo_equipo_list);
        
		this.estadisticasDataService = 
			BaseActivityBehavior.getTdAppCtx(TablaGoleoEquipoActivity.this).getEstadisticasDataService();
		
		barraTituloViewHolder = new BarraTituloViewHolder(this);
		barraTituloViewHolder.getLblNombreTabla().setText(getString(R.string.lbl_futbol_estadisticas_option_goleo_equipos));
        
		// This needs the layout set above to provide an empty view; without one, getEmptyView()
		// returns null and this line fails.
		getExpandableListView().getEmptyView().setVisibility(View.INVISIBLE);
    }
	
	/**
	 * Metodo callback del ciclo de vida de la actividad.
	 * Se realiza la solicitud para obtener la tabla de goleo por equipo.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The dialog is indeterminate and stays up until the broadcast receiver or onPause
		// dismisses it. Each resume creates a new dialog and overwrites this field.
		this.progressDialog = ProgressDialog.show(this, "", 
				getString(R.string.lbl_default_progress_msg), true);
		// The receiver is registered before the task starts, so a broadcast sent by a fast task is
		// not lost. It must stay paired with the unregister call in onPause.
		this.registerBroadCastReceivers(true);
		// Any earlier task is cancelled first, so only the task stored in the field below can be
		// the source that getResult() reads from.
		this.cancelAllPendingTask();
		this.loadTablaGoleoEquipoTask = new LoadTablaGoleoEquipoTask(
				ACTION_DOWNLOAD_TABLA_GOLEO_EQUIPO, this, this.estadisticasDataService);
		this.loadTablaGoleoEquipoTask.execute();
	}
	
	/**
	 * Metodo callback del ciclo de vida de la actividad.
	 * Se cancela el task de la tabla de goleos por equipo.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The task is cancelled before the receiver is unregistered. While paused, this activity
		// neither loads data nor receives its result. onResume starts a new download.
		this.cancelAllPendingTask();
		// Unregistering a receiver that is not registered throws, so this call relies on onResume
		// always registering it first.
		this.registerBroadCastReceivers(false);
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
	}

	/**
	 * This only delegates to the superclass. It has an effect only if the manifest declares that
	 * this activity handles configuration changes itself.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Despliega todos los items indicados de los grupos de la tabla
	 * de goleo por equipo
	 */
	private void expandAllGroups() {
		// The adapter must be assigned before this call. It is only called from the receiver,
		// after setListAdapter.
		final int groupCount = 
			this.tablaGoleoEquipoExpListAdapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			getExpandableListView().expandGroup(i);
		}
	}
	
	/**
	 * Broadcast receiver para hacer un llamado al Activity despues de
	 * ejecutar LoadTablaGoleoEquipoTask
	 */
	private BroadcastReceiver broadcastReceiverTablaGoleoEquipoDownload = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// The receiver is registered for this action alone. The check keeps other intents from
			// reading the task result.
			if (intent.getAction().equals(ACTION_DOWNLOAD_TABLA_GOLEO_EQUIPO)) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// From this point the empty view may show. This covers the case where the
				// downloaded table has no groups.
				getExpandableListView().getEmptyView().setVisibility(View.VISIBLE);
				try {
					// getResult() throws DataServiceException when the download failed. The
					// adapter and the title bar are then left unchanged, and the error dialog is
					// shown instead.
					tablaGoleoEquipoExpListAdapter =
						new TablaGoleoEquipoExpListAdapter(
								TablaGoleoEquipoActivity.this,
								loadTablaGoleoEquipoTask.getResult());
					setListAdapter(tablaGoleoEquipoExpListAdapter);

					// Ocultamos el indicador de grupo
					getExpandableListView().setGroupIndicator(
							getResources().getDrawable(R.drawable.no_image));
					
					// Asignamos el separador por default
					getExpandableListView().setDivider(
							getResources().getDrawable(R.drawable.list_default_separator));
					
					// The groups are expanded only after setListAdapter, because expandGroup works
					// on the groups of the current adapter.
					expandAllGroups();
					// The title bar is filled from the same result object the adapter received, so
					// both show the same download.
					barraTituloViewHolder.populate(loadTablaGoleoEquipoTask.getResult());
				} catch (DataServiceException e) {
					Log.e(LOG_TAG, "Error al obtener la tabla de goleo por equipos", e);
					BaseActivityBehavior.showDefaultDataAccessErrorDialog(TablaGoleoEquipoActivity.this);
				}
			}
		}
	};
	
	/**
	 * Cancela todas las posibles solicitudes
	 * al servicio de web para descargar datos
	 */
	private void cancelAllPendingTask() {
		// A task is only cancelled once. With true, the worker thread may be interrupted while it
		// is still downloading.
		if (loadTablaGoleoEquipoTask != null
				&& !loadTablaGoleoEquipoTask.isCancelled()) {
			loadTablaGoleoEquipoTask.cancel(true);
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
			registerReceiver(broadcastReceiverTablaGoleoEquipoDownload, new IntentFilter(ACTION_DOWNLOAD_TABLA_GOLEO_EQUIPO));
		}
		else {
			unregisterReceiver(broadcastReceiverTablaGoleoEquipoDownload);
		}
	}
}
