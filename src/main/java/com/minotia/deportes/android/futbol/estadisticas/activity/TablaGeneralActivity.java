/*
 * Loads the general standings table in the background on every resume, and fills the list when a
 * broadcast says the load is complete. onResume shows a progress dialog, registers the receiver,
 * cancels any earlier task and starts a LoadTablaGeneralTask carrying this screen's action name.
 * The receiver builds a TablaGeneralListAdapter from the result's equipos and populates the header
 * view holder from the same result. onPause cancels the task, unregisters the receiver and
 * dismisses the dialog, so results are handled only while the screen is in the foreground.
 */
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
import com.minotia.deportes.android.futbol.estadisticas.adapter.TablaGeneralListAdapter;
import com.minotia.deportes.android.futbol.estadisticas.dataservice.EstadisticasDataService;
import com.minotia.deportes.android.futbol.estadisticas.task.LoadTablaGeneralTask;
import com.minotia.deportes.android.futbol.estadisticas.viewholder.TablaGeneralViewHolder;

/**
 * Muestra la tabla general
 * 
 */
public class TablaGeneralActivity extends BaseListActivity {
	
	private static final String LOG_TAG = TablaGeneralActivity.class.getName();
	
	/**
	 * Screen-specific action, for example
	 * "com.minotia.deportes.android.futbol.estadisticas.activity.TablaGeneralActivity.DOWNLOAD_TABLA_GENERAL".
	 * The task receives it and the IntentFilter matches on it, so both must use this constant.
	 */
	public static final String ACTION_DOWNLOAD_TABLA_GENERAL = TablaGeneralActivity.class
	        .getName() + ".DOWNLOAD_TABLA_GENERAL";
	
	private EstadisticasDataService estadisticasDataService;
	
	private LoadTablaGeneralTask loadTablaGeneralTask;
	
	private ProgressDialog progressDialog;
	
	private TablaGeneralViewHolder tablaGeneralViewHolder;
	
	private TablaGeneralListAdapter tablaGeneralListAdapter;
	
	/*
	 * BroadcastReceiver de la tabla general
	 */
	private BroadcastReceiver broadcastReceiverTablaGeneralDownload = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Any intent whose action differs from this screen's is ignored.
			if(intent.getAction().equals(TablaGeneralActivity.ACTION_DOWNLOAD_TABLA_GENERAL)){
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				
				// Made visible again after loading. The list shows it when the table is empty, and
				// it also remains visible when getResult throws before an adapter is set.
				getListView().getEmptyView().setVisibility(View.VISIBLE);

				try{
					// getResult can throw DataServiceException. If it does, neither the adapter
					// nor the header is updated, and the catch logs the error and shows the
					// standard data access dialog.
					tablaGeneralListAdapter= new TablaGeneralListAdapter(TablaGeneralActivity.this, loadTablaGeneralTask.getResult().getEquipos());
					setListAdapter(tablaGeneralListAdapter);
					tablaGeneralViewHolder.populate(loadTablaGeneralTask.getResult());
				}
				catch( DataServiceException e ){
					Log.e(LOG_TAG, "Error al obtener la tabla general", e);
					BaseActivityBehavior.showDefaultDataAccessErrorDialog(TablaGeneralActivity.this);
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.futbol_estadisticas_tabla_general);
		estadisticasDataService = BaseActivityBehavior.getTdAppCtx(this).getEstadisticasDataService();
		tablaGeneralViewHolder = new TablaGeneralViewHolder(this);
		tablaGeneralViewHolder.getLblNombreTabla().setText(getString(R.string.lbl_futbol_estadisticas_option_tabla_general));
		// The empty-list view stays hidden until the first result arrives, so it does not show
		// under the progress dialog.
		getListView().getEmptyView().setVisibility(View.INVISIBLE);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		progressDialog = ProgressDialog.show(
		        this,
		        "",
		        getString(R.string.lbl_default_progress_msg), 
		        true);
		
		// The receiver must be registered before execute, so the finish broadcast has a listener.
		registerBroadCastReceivers(true);
		// Cancels a task started by an earlier resume before the field is overwritten.
		cancelAllPendingTask();
		
		loadTablaGeneralTask = new LoadTablaGeneralTask(ACTION_DOWNLOAD_TABLA_GENERAL, this,
		        estadisticasDataService);
		loadTablaGeneralTask.execute();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		cancelAllPendingTask();
		
		registerBroadCastReceivers(false);
		
		// The dialog is still open if the screen pauses before loading ends.
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
	
	/*
	 * Metodos privados
	 */
	
	private void cancelAllPendingTask() {
		// The field is null until the first onResume, and a task that is already cancelled is left
		// alone.
		if (loadTablaGeneralTask != null && loadTablaGeneralTask.isCancelled() == false) {
			loadTablaGeneralTask.cancel(true);
		}
	}
	
	private void registerBroadCastReceivers(boolean register) {
		if (register) {
			registerReceiver(broadcastReceiverTablaGeneralDownload, new IntentFilter(
			        ACTION_DOWNLOAD_TABLA_GENERAL));
		}
		else {
			// Matches the registration in onResume. unregisterReceiver throws
			// IllegalArgumentException for an unregistered receiver, so the two calls must stay
			// paired.
			unregisterReceiver(broadcastReceiverTablaGeneralDownload);
		}
	}
}
