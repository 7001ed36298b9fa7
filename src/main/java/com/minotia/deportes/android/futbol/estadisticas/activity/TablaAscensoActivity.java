/*
 * Loads a league table in the background each time the screen resumes, and fills a list with it
 * when a broadcast reports that loading has finished. onResume shows a progress dialog, registers
 * the receiver, cancels any earlier task and starts a LoadTablaAscensoTask that is given this
 * screen's action name. The receiver then passes the task's result to a TablaGeneralListAdapter
 * and to the header view holder. onPause undoes those steps, so the receiver is registered only
 * between onResume and onPause. The task field is shared by the lifecycle methods and the
 * receiver, which always reads the most recently started task.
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
import com.minotia.deportes.android.futbol.estadisticas.task.LoadTablaAscensoTask;
import com.minotia.deportes.android.futbol.estadisticas.viewholder.TablaGeneralViewHolder;

/**
 * Muestra la tabla de ascensos
 * 
 */
public class TablaAscensoActivity extends BaseListActivity {
	
	private static final String LOG_TAG = TablaAscensoActivity.class.getName();
	
	/**
	 * Action name unique to this screen, for example
	 * "com.minotia.deportes.android.futbol.estadisticas.activity.TablaAscensoActivity.DOWNLOAD_TABLA_ASCENSO".
	 * The same value goes to the task and to the receiver's IntentFilter, so both must use this
	 * constant.
	 */
	public static final String ACTION_DOWNLOAD_TABLA_ASCENSO = TablaAscensoActivity.class
	        .getName() + ".DOWNLOAD_TABLA_ASCENSO";
	
	private EstadisticasDataService estadisticasDataService;
	
	private LoadTablaAscensoTask loadTablaAscensoTask;
	
	private ProgressDialog progressDialog;
	
	private TablaGeneralViewHolder tablaAscensoViewHolder;
	
	private TablaGeneralListAdapter tablaAscensoListAdapter;
	
	/*
	 * BroadcastReceiver de la tabla de ascensos
	 */
	private BroadcastReceiver broadcastReceiverTablaAscensoDownload = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Only this action is acted on; any other intent reaching the receiver is ignored.
			if(intent.getAction().equals(TablaAscensoActivity.ACTION_DOWNLOAD_TABLA_ASCENSO)){
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				
				// Hidden in onCreate while loading. From here on the list can show it when the
				// result is empty, and it also stays visible when getResult throws and no adapter
				// is set.
				getListView().getEmptyView().setVisibility(View.VISIBLE);

				try{
					// getResult can throw DataServiceException, as the catch shows. In that case
					// no adapter is set, the header keeps only the title set in onCreate, and the
					// error dialog is shown instead.
					tablaAscensoListAdapter= new TablaGeneralListAdapter(TablaAscensoActivity.this, loadTablaAscensoTask.getResult().getEquipos());
					setListAdapter(tablaAscensoListAdapter);
					tablaAscensoViewHolder.populate(loadTablaAscensoTask.getResult());
				}
				catch( DataServiceException e ){
					Log.e(LOG_TAG, "Error al obtener la tabla de ascenso", e);
					BaseActivityBehavior.showDefaultDataAccessErrorDialog(TablaAscensoActivity.this);
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.futbol_estadisticas_tabla_general);
		estadisticasDataService = BaseActivityBehavior.getTdAppCtx(this).getEstadisticasDataService();
		tablaAscensoViewHolder = new TablaGeneralViewHolder(this);
		tablaAscensoViewHolder.getLblNombreTabla().setText(getString(R.string.lbl_futbol_estadisticas_option_liga_ascenso));
		// Keeps the empty-list view out of sight until the first result arrives, so it does not
		// show behind the progress dialog.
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
		
		// The receiver is registered before the task starts, so the finish broadcast cannot be
		// sent while nothing is listening.
		registerBroadCastReceivers(true);
		// Stops a task left over from an earlier resume before the field is replaced by the new
		// one.
		cancelAllPendingTask();
		
		loadTablaAscensoTask = new LoadTablaAscensoTask(ACTION_DOWNLOAD_TABLA_ASCENSO, this,
		        estadisticasDataService);
		loadTablaAscensoTask.execute();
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
		
		// The dialog may still be showing if the screen is paused before the result arrives.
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
		// The field is null before the first onResume, and a task that is already cancelled is
		// skipped.
		if (loadTablaAscensoTask != null && loadTablaAscensoTask.isCancelled() == false) {
			loadTablaAscensoTask.cancel(true);
		}
	}
	
	private void registerBroadCastReceivers(boolean register) {
		if (register) {
			registerReceiver(broadcastReceiverTablaAscensoDownload, new IntentFilter(
			        ACTION_DOWNLOAD_TABLA_ASCENSO));
		}
		else {
			// Pairs with the registration in onResume. unregisterReceiver throws
			// IllegalArgumentException for a receiver that is not registered, so these calls must
			// stay balanced across the lifecycle.
			unregisterReceiver(broadcastReceiverTablaAscensoDownload);
		}
	}
}
