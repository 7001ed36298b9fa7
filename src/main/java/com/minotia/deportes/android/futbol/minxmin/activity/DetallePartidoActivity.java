/*
 * Shows one match's details in three tabs (summary, actions, lineup) and downloads the data again
 * each time the screen resumes or a tab is clicked. The intent supplies the result id, the
 * starting tab and a match type. onResume shows a progress dialog, registers a receiver for
 * ACTION_DOWNLOAD_DETALLE_PARTIDO and starts a LoadDetallePartidoTask. When that action arrives,
 * inicializaPantallaDetalle takes the result from the task, records a tracking event and fills
 * only the selected tab's layout through a new view holder. onPause unregisters the receiver,
 * cancels the task and closes the dialog.
 */
package com.minotia.deportes.android.futbol.minxmin.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.BaseTabActivity;
import com.minotia.deportes.android.common.dataservice.TrackerDataServiceImpl;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.futbol.minxmin.dataservice.MinxMinDataService;
import com.minotia.deportes.android.futbol.minxmin.dto.DetallePartidoDto;
import com.minotia.deportes.android.futbol.minxmin.task.LoadDetallePartidoTask;
import com.minotia.deportes.android.futbol.minxmin.viewholder.AccionesPartidoViewHolder;
import com.minotia.deportes.android.futbol.minxmin.viewholder.AlineacionPartidoViewHolder;
import com.minotia.deportes.android.futbol.minxmin.viewholder.ResumenPartidoViewHolder;

public class DetallePartidoActivity extends BaseTabActivity {

	public static final String PARAM_ID_RESULTADO = "ID_RESULTADO";
	public static final String PARAM_TIPO_DETALLE = "TIPO_DETALLE";
	public static final String PARAM_TIPO_PARTIDO = "TIPO_PARTIDO";

	/**
	 * Valor por default para mostrar el resumen del partido
	 */
	public static final int PARAM_VALUE_RESUMEN = 0;
	/**
	 * Valor para mostrar las acciones del partido
	 */
	public static final int PARAM_VALUE_ACCIONES = 1;
	/**
	 * Valor para mostrar la alineación del partido.
	 */
	public static final int PARAM_VALUE_ALINEACION = 2;

	/**
	 * Tab tags; excecuteOnTabClick maps the current tag back to the matching PARAM_VALUE constant.
	 */
	private static final String TAB_SPEC_RESUMEN = "resumen";
	private static final String TAB_SPEC_ACCIONES = "acciones";
	private static final String TAB_SPEC_ALINEACION = "alineacion";

	private static final String LOG_TAG = DetallePartidoActivity.class.getName();
	/**
	 * The class name is used as a prefix. The same string is given to the task and used as the
	 * receiver's filter.
	 */
	private static final String ACTION_DOWNLOAD_DETALLE_PARTIDO =
				DetallePartidoActivity.class.getName() + ".DOWNLOAD_DETALLE_PARTIDO";

	private MinxMinDataService minxMinDataService;
	/**
	 * Holds only the latest task; when the action arrives, the receiver reads the result from
	 * whichever task this field points to.
	 */
	protected LoadDetallePartidoTask loadDetallePartidoTask;

	private BroadcastReceiver broadcastReceiverForDownloadDetalle = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(ACTION_DOWNLOAD_DETALLE_PARTIDO.equals(intent.getAction())) {
				inicializaPantallaDetalle();
			}
		}
	};

	private View.OnClickListener tabOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			excecuteOnTabClick(v);
		}
	};

	private ProgressDialog progressDialog;
	private ViewGroup lyoResumenPartido;
	private ViewGroup lyoAccionesPartido;
	private ViewGroup lyoAlineacionPartido;

	private DetallePartidoDto detallePartido;

	private ResumenPartidoViewHolder resumenPartidoViewHolder;
	private AccionesPartidoViewHolder accionesPartidoViewHolder;
	private AlineacionPartidoViewHolder alineacionPartidoViewHolder;

	private String currentIdResultado;
	/**
	 * Holds one of the three PARAM_VALUE constants. Any other value matches no case in the
	 * switches, so no tab is selected or shown, although the download still runs.
	 */
	private int currentTipoDetalle;
	private int currentTipoPartido;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.futbol_minxmin_detalle_partido);

		minxMinDataService = BaseActivityBehavior.getTdAppCtx(this).getMinxMinDataService();

		currentIdResultado = getIntent().getStringExtra(PARAM_ID_RESULTADO);
		currentTipoDetalle = getIntent().getIntExtra(PARAM_TIPO_DETALLE, PARAM_VALUE_RESUMEN);
		// Defaults to 0 and is read only for the tracking suffix and by getCurrentTipoPartido.
		currentTipoPartido = getIntent().getIntExtra(PARAM_TIPO_PARTIDO, 0);

		addTab(TAB_SPEC_RESUMEN, R.string.lbl_futbol_minxmin_resumen, R.id.lyoResumenPartido);
		addTab(TAB_SPEC_ACCIONES, R.string.lbl_futbol_minxmin_acciones, R.id.lyoAccionesPartido);
		addTab(TAB_SPEC_ALINEACION, R.string.lbl_futbol_minxmin_alineacion, R.id.lyoAlineacionPartido);

		lyoResumenPartido = (ViewGroup) findViewById(R.id.lyoResumenPartido);
		lyoAccionesPartido = (ViewGroup) findViewById(R.id.lyoAccionesPartido);
		lyoAlineacionPartido = (ViewGroup) findViewById(R.id.lyoAlineacionPartido);

		// Each tab indicator is tagged with its index (0 summary, 1 actions, 2 lineup, in the
		// order added) so that a click runs excecuteOnTabClick.
		for(int i = 0 ; i < getTabWidget().getChildCount() ; i++) {
			getTabWidget().getChildAt(i).setTag(new Integer(i));
			getTabWidget().getChildAt(i).setOnClickListener(tabOnClickListener);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The final true makes the dialog indeterminate; it stays open until
		// inicializaPantallaDetalle or onPause dismisses it.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.lbl_default_progress_msg), true);

		// The receiver is registered before switchToCurrentTab starts the load, so it is listening
		// while the task runs.
		registerBroadcastReceivers(true);

		switchToCurrentTab();
		}

	@Override
	protected void onPause() {
		super.onPause();

		registerBroadcastReceivers(false);

		// Cancels the running download, since the receiver that would take its result is no longer
		// registered.
		cancelAllTasks();

		if(progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void executeDataLoadTask() {

		// Se ejecuta la tarea para descargar el detalle del partido
		cancelAllTasks();

		// cancelAllTasks runs first, so the download started by an earlier resume or tab click is
		// stopped before this field is replaced.
		loadDetallePartidoTask =
			new LoadDetallePartidoTask(ACTION_DOWNLOAD_DETALLE_PARTIDO, this, minxMinDataService);

		loadDetallePartidoTask.execute(currentIdResultado);
	}

	private void inicializaPantallaDetalle() {

		try {
			// If getDetallePartido throws DataServiceException, tracking and tab setup are skipped
			// and the default data-error dialog is shown.
			detallePartido = loadDetallePartidoTask.getDetallePartido();

			getTrackerDataService().trackEventNew(
					"minuto_a_minuto",
					TrackerDataServiceImpl.getActionSuffixForMinxMin(currentTipoPartido, currentTipoDetalle),
					detallePartido.getIdResultado(),
					0
				);

			setupCurrentTab();
		}
		catch (DataServiceException e) {
			Log.e(LOG_TAG, "Error al obtener el detalle del partido", e);
			BaseActivityBehavior.showDefaultDataAccessErrorDialog(this);
		}

		// Runs on both the success and the failure path, so the dialog never outlives the load.
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Makes the selected layout visible and fills it with a new view holder, replacing the holder
	 * from the previous load; the layouts of the other tabs are left as they are.
	 */
	private void setupCurrentTab() {
		switch(currentTipoDetalle) {
			case PARAM_VALUE_RESUMEN:
				lyoResumenPartido.setVisibility(View.VISIBLE);

				resumenPartidoViewHolder = new ResumenPartidoViewHolder(lyoResumenPartido);
				resumenPartidoViewHolder.populate(detallePartido, this);
				break;

			case PARAM_VALUE_ACCIONES:
				lyoAccionesPartido.setVisibility(View.VISIBLE);

				accionesPartidoViewHolder = new AccionesPartidoViewHolder(lyoAccionesPartido);
				accionesPartidoViewHolder.populate(detallePartido, this);
				break;

			case PARAM_VALUE_ALINEACION:
				lyoAlineacionPartido.setVisibility(View.VISIBLE);

				alineacionPartidoViewHolder = new AlineacionPartidoViewHolder(lyoAlineacionPartido);
				alineacionPartidoViewHolder.populate(detallePartido, this);
				break;
		}
	}

	/**
	 * Cambia el tab actual en el control y descarga la información del detalle del partido
	 */
	private void switchToCurrentTab() {

		// Hides the target layout during the load, so that old content is not seen until
		// setupCurrentTab fills it again.
		switch(currentTipoDetalle) {
		case PARAM_VALUE_RESUMEN:
			getTabHost().setCurrentTabByTag(TAB_SPEC_RESUMEN);
			lyoResumenPartido.setVisibility(View.INVISIBLE);
			break;

		case PARAM_VALUE_ACCIONES:
			getTabHost().setCurrentTabByTag(TAB_SPEC_ACCIONES);
			lyoAccionesPartido.setVisibility(View.INVISIBLE);
			break;

		case PARAM_VALUE_ALINEACION:
			getTabHost().setCurrentTabByTag(TAB_SPEC_ALINEACION);
			lyoAlineacionPartido.setVisibility(View.INVISIBLE);
			break;
		}

		executeDataLoadTask();
	}

	private void excecuteOnTabClick(View v) {
		// The tag set in onCreate is the tab index, unboxed here. For example, the second
		// indicator carries 1, which selects the acciones tab and sets currentTipoDetalle to
		// PARAM_VALUE_ACCIONES.
		getTabHost().setCurrentTab(((Integer)v.getTag()));

		Log.d(LOG_TAG, "Tab actual = "+getTabHost().getCurrentTabTag());

		if(getTabHost().getCurrentTabTag().equals(TAB_SPEC_RESUMEN)) {
			lyoResumenPartido.setVisibility(View.INVISIBLE);
			currentTipoDetalle = PARAM_VALUE_RESUMEN;
		}
		else if(getTabHost().getCurrentTabTag().equals(TAB_SPEC_ACCIONES)) {
			lyoAccionesPartido.setVisibility(View.INVISIBLE);
			currentTipoDetalle = PARAM_VALUE_ACCIONES;
		}
		else if(getTabHost().getCurrentTabTag().equals(TAB_SPEC_ALINEACION)) {
			lyoAlineacionPartido.setVisibility(View.INVISIBLE);
			currentTipoDetalle = PARAM_VALUE_ALINEACION;
		}

		// Each click opens a new dialog and downloads the details again, even when the tab was
		// already selected.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.lbl_default_progress_msg), true);

		executeDataLoadTask();
	}

	private void cancelAllTasks() {

		// Skips a null or already-cancelled task; cancel(true) also allows the running worker
		// thread to be interrupted.
		if(loadDetallePartidoTask != null && !loadDetallePartidoTask.isCancelled()) {
			loadDetallePartidoTask.cancel(true);
		}
	}

	/**
	 * true registers the download receiver and false unregisters it. Calls must alternate, as
	 * onResume and onPause do, because unregistering a receiver that is not registered throws.
	 */
	private void registerBroadcastReceivers(boolean register) {
		if(register) {
			registerReceiver(broadcastReceiverForDownloadDetalle,
					new IntentFilter(ACTION_DOWNLOAD_DETALLE_PARTIDO));
		}
		else {
			unregisterReceiver(broadcastReceiverForDownloadDetalle);
		}
	}

	public int getCurrentTipoPartido() {
		return currentTipoPartido;
	}
}
