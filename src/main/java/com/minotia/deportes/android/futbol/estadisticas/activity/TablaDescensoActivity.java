/*
 * Fetches the relegation table in the background whenever the screen resumes, and shows it once a
 * broadcast signals that the fetch is done. onResume opens a progress dialog, registers the
 * receiver, cancels any earlier task and runs a new LoadTablaDescensoTask tagged with this
 * screen's action name. On that broadcast the receiver builds a TablaDescensoListAdapter from the
 * result's equipos and fills the BarraTituloViewHolder header. onPause cancels the task,
 * unregisters the receiver and closes the dialog, so updates arrive only while the screen is
 * resumed.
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
import com.minotia.deportes.android.futbol.estadisticas.adapter.TablaDescensoListAdapter;
import com.minotia.deportes.android.futbol.estadisticas.dataservice.EstadisticasDataService;
import com.minotia.deportes.android.futbol.estadisticas.task.LoadTablaDescensoTask;
import com.minotia.deportes.android.futbol.estadisticas.viewholder.BarraTituloViewHolder;

/**
 * Muestra la tabla de descenso
 * 
 */
public class TablaDescensoActivity extends BaseListActivity {
	
	private static final String LOG_TAG = TablaDescensoActivity.class.getName();
	
	/**
	 * Action unique to this screen, for example
	 * "com.minotia.deportes.android.futbol.estadisticas.activity.TablaDescensoActivity.DOWNLOAD_TABLA_DESCENSO".
	 * It is handed to the task and used in the IntentFilter, so both sides agree on the name.
	 */
	public static final String ACTION_DOWNLOAD_TABLA_DESCENSO = TablaDescensoActivity.class
	        .getName() + ".DOWNLOAD_TABLA_DESCENSO";
	
	private EstadisticasDataService estadisticasDataService;
	
	private LoadTablaDescensoTask loadTablaDescensoTask;
	
	private ProgressDialog progressDialog;
	
	private BarraTituloViewHolder barraTituloViewHolder;
	
	private TablaDescensoListAdapter tablaDescensoListAdapter;
	
	/*
	 * BroadcastReceiver de la tabla de descensos
	 */
	private BroadcastReceiver broadcastReceiverTablaDescensoDownload = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Intents carrying any other action are ignored.
			if(intent.getAction().equals(TablaDescensoActivity.ACTION_DOWNLOAD_TABLA_DESCENSO)){
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				
				// Was hidden while loading. Once shown, the list uses it when the table has no
				// rows, and it stays visible if getResult fails and no adapter is set.
				getListView().getEmptyView().setVisibility(View.VISIBLE);
				
				try{
					// getResult may throw DataServiceException. The adapter and header are then
					// left untouched, and the catch logs the error and shows the default data
					// error dialog.
					tablaDescensoListAdapter= new TablaDescensoListAdapter(TablaDescensoActivity.this, loadTablaDescensoTask.getResult().getEquipos());
					setListAdapter(tablaDescensoListAdapter);
					barraTituloViewHolder.populate(loadTablaDescensoTask.getResult());
				}
				catch( DataServiceException e ){
					Log.e(LOG_TAG, "Error al obtener la tabla de descenso", e);
					BaseActivityBehavior.showDefaultDataAccessErrorDialog(TablaDescensoActivity.this);
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.futbol_estadisticas_tabla_descenso);
		estadisticasDataService = BaseActivityBehavior.getTdAppCtx(this).getEstadisticasDataService();
		barraTituloViewHolder = new BarraTituloViewHolder(this);
		barraTituloViewHolder.getLblNombreTabla().setText(getString(R.string.lbl_futbol_estadisticas_option_tabla_descenso));
		// Hidden so the empty-list view stays out of sight until data has arrived.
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
		
		// Registration happens before execute, so the completion broadcast always has a listener.
		registerBroadCastReceivers(true);
		// Cancels any task from an earlier resume before this field points to the new one.
		cancelAllPendingTask();
		
		loadTablaDescensoTask = new LoadTablaDescensoTask(ACTION_DOWNLOAD_TABLA_DESCENSO, this,
		        estadisticasDataService);
		loadTablaDescensoTask.execute();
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
		
		// Closes the dialog if the screen leaves before the broadcast arrived.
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
		// The field is null before the first onResume, and a task already cancelled needs no
		// second cancel.
		if (loadTablaDescensoTask != null && loadTablaDescensoTask.isCancelled() == false) {
			loadTablaDescensoTask.cancel(true);
		}
	}
	
	private void registerBroadCastReceivers(boolean register) {
		if (register) {
			registerReceiver(broadcastReceiverTablaDescensoDownload, new IntentFilter(
			        ACTION_DOWNLOAD_TABLA_DESCENSO));
		}
		else {
			// Balances the registerReceiver call made in onResume. Unregistering a receiver that
			// is not registered throws IllegalArgumentException, so each onPause must follow an
			// onResume.
			unregisterReceiver(broadcastReceiverTablaDescensoDownload);
		}
	}
}
