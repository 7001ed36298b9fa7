/*
 * Lists the matches of the type picked in MinxMinActivity, received as the PARAM_TIPO_PARTIDO
 * extra: live, upcoming or past. On each resume the list is hidden and a progress dialog shown,
 * the receiver is registered and a LoadListaPartidosTask is started with the action string and the
 * type. When a broadcast with that action arrives, initListaPartidos reads the task's result,
 * builds the adapter with the two row listeners, shows the list and closes the dialog. onPause
 * undoes this: it cancels the task, unregisters the receiver and dismisses the dialog. Row icons
 * either flip a row's ViewSwitcher or open DetallePartidoActivity.
 */
package com.minotia.deportes.android.futbol.minxmin.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.BaseListActivity;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.futbol.minxmin.adapter.PartidosListAdapter;
import com.minotia.deportes.android.futbol.minxmin.dataservice.MinxMinDataService;
import com.minotia.deportes.android.futbol.minxmin.dto.ResultadoDto;
import com.minotia.deportes.android.futbol.minxmin.task.LoadListaPartidosTask;
import com.minotia.deportes.android.futbol.minxmin.viewholder.PartidosListItemViewHolder;

import java.util.Date;
import java.util.List;

/**
 * Presenta un resumen de partidos con su informaci&oacute;n b&aacute;sica,
 * dependiendo del tipo de partidos seleccionado (EN VIVO, PROXIMOS, PASADOS).
 * 
 * 
 */
public class PartidosListActivity extends BaseListActivity {

	private static final String LOG_TAG = PartidosListActivity.class.getName();

	/**
	 * The same string is handed to the task and used for the receiver's IntentFilter, so the
	 * broadcast only reaches this receiver if the two match.
	 */
	public static final String ACTION_DOWNLOAD_INFO_PARTIDOS = PartidosListActivity.class
			.getName() + "DOWNLOAD_INFO_PARTIDOS";

	/*
	 * DataAccessObjects
	 */
	private MinxMinDataService minxMinDataService;

	private LoadListaPartidosTask loadListaPartidosTask;

	/*
	 * Objetos UI
	 */
	private ProgressDialog progressDialog;

	private PartidosListAdapter partidosListAdapter;

	/**
	 * Identificador del tipo de partidos actual desplegado.<br>
	 * <br>
	 * Ver: <li>{@link MinxMinActivity#POS_PARTIDOS_EN_VIVO} <li>
	 * {@link MinxMinActivity#POS_PARTIDOS_PROXIMOS} <li>
	 * {@link MinxMinActivity#POS_PARTIDOS_PASADOS}
	 */
	private int currentTipoPartidos;

	/**
	 * Partidos actuales desplegados en pantalla.
	 */
	private List<ResultadoDto> partidos;

	/*
	 * Listeners
	 */
	private View.OnClickListener clickListenerPartido = new View.OnClickListener() {

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		public void onClick(View v) {

			// Both arrow icons carry the row's ViewSwitcher in their tag, so either one moves to
			// the next panel.
			if (v.getId() == R.id.imgFlechaDer
					|| v.getId() == R.id.imgFlechaIzq) {
				ViewSwitcher vs = (ViewSwitcher) v.getTag();
				vs.showNext();
			}

			// ..Aqui se realiza la llamada a la segunda parte de minuto a
			// minuto
			else if (v.getId() == R.id.imgResumen) {
				Log.d(getClass().getName(), "Resumen, idResultado: " + v.getTag());
				// The tag holds the match result id as a String. The second argument picks the
				// detail view sent as TIPO_DETALLE: 0 for summary, 1 for actions, 2 for lineup.
				loadDetalleActivity((String) v.getTag(), 0);
			} else if (v.getId() == R.id.imgAcciones) {
				Log.d(getClass().getName(), "Acciones, idResultado: " + v.getTag());
				loadDetalleActivity((String) v.getTag(), 1);
			} else if (v.getId() == R.id.imgAlineacion) {
				Log.d(getClass().getName(), "Alineacion, idResultado: " + v.getTag());

				loadDetalleActivity((String) v.getTag(), 2);
				
			}


		}

	};

	/**
	 * A single instance is shared by every row, so the dragged flag is shared too. A MOVE followed
	 * by UP flips the touched row's switcher, while a plain tap with no MOVE does nothing.
	 * Returning true consumes every event, so the touched view's own click handling never runs.
	 */
	private View.OnTouchListener touchListenerViewSwitcher = new View.OnTouchListener() {

		private boolean dragged = false;

		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				dragged = true;
				Log.d(getClass().getName(), "onTouch: ACTION_MOVE");
				break;
			case MotionEvent.ACTION_UP:
				// The touched view must carry a PartidosListItemViewHolder in its tag, which the
				// adapter is expected to set.
				PartidosListItemViewHolder partidosListItemViewHolder = (PartidosListItemViewHolder) v
						.getTag();
				if (dragged) {
					partidosListItemViewHolder.getvSwitcherPartidoOpciones()
							.showNext();
					dragged = false;
				}
				Log.d(getClass().getName(), "onTouch: ACTION UP");
				break;
			}

			return true;
		}
	};

	/**
	 * Receptor de eventos para cuando se actualicen los detalles de los
	 * partidos.
	 */
	private BroadcastReceiver broadcastReceiverForInfoPartidosDownload = new BroadcastReceiver() {

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
		 * android.content.Intent)
		 */
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals(ACTION_DOWNLOAD_INFO_PARTIDOS)) {
				initListaPartidos();
			}
		}
	};

	/*
	 * Metodo: onCreate(...)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.futbol_minxmin_partidos_list);

		// objetos de dataservice y dto
		minxMinDataService = BaseActivityBehavior.getTdAppCtx(this)
				.getMinxMinDataService();

		/*
		 * Obtener el tipo de partidos seleccionado
		 */
		TextView lblTipoPartidos = (TextView)findViewById(R.id.lblTipoPartidos);
		TextView lblFecha = (TextView)findViewById(R.id.lblFecha);

		// A missing extra defaults to 0, which is POS_PARTIDOS_EN_VIVO. A value matching no case
		// leaves both labels as the layout sets them.
		currentTipoPartidos = getIntent().getIntExtra(
				MinxMinActivity.PARAM_TIPO_PARTIDO, 0);
		switch (currentTipoPartidos) {
		case MinxMinActivity.POS_PARTIDOS_EN_VIVO:
			lblTipoPartidos.setText(getString(R.string.lbl_futbol_minxmin_option_envivo));
			// Only the live type shows a date, and that date is today.
			lblFecha.setText(DateUtil.formatDate(new Date(), 
					getString(R.string.dd_mmm_yyyy_date_format)));
			break;
		case MinxMinActivity.POS_PARTIDOS_PROXIMOS:
			lblTipoPartidos.setText(getString(R.string.lbl_futbol_minxmin_option_proximos));
			lblFecha.setVisibility(View.INVISIBLE);
			break;
		case MinxMinActivity.POS_PARTIDOS_PASADOS:
			lblTipoPartidos.setText(getString(R.string.lbl_futbol_minxmin_option_pasados));
			lblFecha.setVisibility(View.INVISIBLE);
			break;
		}

	}

	/*
	 * Metodo: onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// The list stays hidden until initListaPartidos makes it visible again, so stale or empty
		// rows are not shown while the data loads.
		getListView().getEmptyView().setVisibility(View.INVISIBLE);
		getListView().setVisibility(View.INVISIBLE);
		progressDialog = ProgressDialog.show(this, "",
				getString(R.string.lbl_default_progress_msg), true);

		// The receiver is registered before the task starts, so a quick broadcast is not missed.
		// Any task still running from an earlier resume is cancelled first, so only the newest
		// result is used.
		registerBroadCastReceivers(true);
		cancelAllPendingTask();

		/*
		 * Cargar lista de partidos
		 */
		loadListaPartidosTask = new LoadListaPartidosTask(
				ACTION_DOWNLOAD_INFO_PARTIDOS, this, minxMinDataService);
		// The type goes to the task as its execute parameter rather than through the constructor.
		loadListaPartidosTask.execute(new Integer(currentTipoPartidos));

	}

	/*
	 * Metodo: onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();

		cancelAllPendingTask();
		registerBroadCastReceivers(false);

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
	 * Carga la lista de partidos de acuerdo al tipo de partidos seleccionado.
	 */
	private void initListaPartidos() {
		try {
			// getResult throws DataServiceException when the load failed. In that case the
			// previous adapter stays in place and an error dialog is shown, but the list is still
			// made visible and the progress dialog closed below.
			partidos = this.loadListaPartidosTask.getResult();

			partidosListAdapter = new PartidosListAdapter(PartidosListActivity.this,
					partidos,
					currentTipoPartidos, clickListenerPartido,
					touchListenerViewSwitcher);

			setListAdapter(partidosListAdapter);

		} catch (DataServiceException e) {
			Log.e(LOG_TAG, "Error al obtener la lista de partidos", e);
			BaseActivityBehavior.showDefaultDataAccessErrorDialog(PartidosListActivity.this);
		}

		getListView().setVisibility(View.VISIBLE);

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/*
	 * Metodo: cancelAllPendingTask()
	 */
	private void cancelAllPendingTask() {
		if (loadListaPartidosTask != null
				&& !loadListaPartidosTask.isCancelled()) {
			// cancel(true) also asks for the running thread to be interrupted.
			loadListaPartidosTask.cancel(true);
		}
	}

	/*
	 * Metodo: registerBroadCastReceivers()
	 */
	private void registerBroadCastReceivers(boolean register) {
		if (register) {
			registerReceiver(broadcastReceiverForInfoPartidosDownload,
					new IntentFilter(ACTION_DOWNLOAD_INFO_PARTIDOS));
		} else {
			// This must pair with the register call in onResume, since unregistering a receiver
			// that is not registered throws IllegalArgumentException.
			unregisterReceiver(broadcastReceiverForInfoPartidosDownload);
		}
	}
	
	/**
	 * The TIPO_PARTIDO key has the same text as MinxMinActivity.PARAM_TIPO_PARTIDO, so the detail
	 * screen receives the current type under that key.
	 */
	private void loadDetalleActivity(String idResultado,int tipoDetalle){
		Intent intent = new Intent(this,DetallePartidoActivity.class);
		intent.putExtra("ID_RESULTADO", idResultado);
		intent.putExtra("TIPO_DETALLE",tipoDetalle);
		intent.putExtra("TIPO_PARTIDO",currentTipoPartidos);
		startActivity(intent);
	}

}
