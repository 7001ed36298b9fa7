/*
 * Shows one tournament's calendar as a list of matchdays and opens the matches of the one the user
 * taps. onCreate sets up an empty list and an ad banner, and each onResume shows a progress
 * dialog, registers the receiver and starts a fresh LoadCalendarioTask tagged with
 * ACTION_DOWNLOAD_CALENDARIO. When a broadcast with that action arrives,
 * handleDownloadCalendarioFinish takes the calendar from the task, fills the title and adapter,
 * and closes the dialog. A tap stores the chosen matchday in the shared app context and starts
 * JornadaActivity, which reads it there, and onPause undoes the receiver and task work of
 * onResume.
 */
package com.minotia.deportes.android.futbol.calendario.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.DoubleClickSpec;
import com.google.ads.GoogleAdView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.BaseListActivity;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.futbol.calendario.adapter.CalendarioListAdapter;
import com.minotia.deportes.android.futbol.calendario.dataservice.CalendarioDataService;
import com.minotia.deportes.android.futbol.calendario.dto.CalendarioDto;
import com.minotia.deportes.android.futbol.calendario.dto.JornadaDto;
import com.minotia.deportes.android.futbol.calendario.task.LoadCalendarioTask;

import java.util.ArrayList;

public class CalendarioActivity extends BaseListActivity {

	// ======================================================================
	// Constantes de la clase.

	private static final String LOG_TAG = CalendarioActivity.class.getName();

	/**
	 * The class name plus a suffix gives an action string tied to this screen; the same value is
	 * passed to the task and used in the receiver's filter.
	 */
	private static final String ACTION_DOWNLOAD_CALENDARIO = CalendarioActivity.class.getName()
			+ ".DOWNLOAD_CALENDARIO";

	// ======================================================================
	// Atributos de la clase.

	private TextView lblNombreTorneo;

	private ProgressDialog progressDialog;

	private CalendarioDataService calendarioDataService;

	private CalendarioListAdapter calendarioListAdapter;

	private LoadCalendarioTask loadCalendarioTask;

	/**
	 * Stays null until the first successful load; the click handler indexes its matchdays by list
	 * position.
	 */
	private CalendarioDto calendario;

	// ======================================================================
	// Metodos sobrecargados.

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.futbol_calendario_list);

		this.lblNombreTorneo = (TextView) this.findViewById(R.id.lblNombreTorneo);
		// Cleared so no layout text shows before the tournament name is loaded.
		this.lblNombreTorneo.setText("");

		this.calendarioDataService = BaseActivityBehavior.getTdAppCtx(this).getCalendarioDataService();

		// Starts with an empty list and year, so the list shows no rows until updateJornadas
		// supplies the loaded matchdays.
		this.calendarioListAdapter = new CalendarioListAdapter(this, new ArrayList<JornadaDto>(), "");
		this.setListAdapter(this.calendarioListAdapter);

		// cargar banner de google.
		GoogleAdView imgBanner = (GoogleAdView) this.findViewById(R.id.imgBanner);
		// The banner key is built by inserting "calendario" into the g_ads format string resource.
		String key = String.format(imgBanner.getContext().getString(R.string.g_ads), "calendario");
		DoubleClickSpec mySpec = new DoubleClickSpec(key);
		imgBanner.showAds(mySpec);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Indeterminate dialog shown on every resume; it is dismissed either when the download
		// finishes or in onPause.
		this.progressDialog = ProgressDialog.show(this, "", this.getString(R.string.lbl_default_progress_msg),
				true);

		// The receiver is registered before the task starts, so a finish broadcast sent while the
		// task runs has a listener; any earlier task is cancelled before its reference is
		// replaced.
		registerReceivers(true);
		cancelAllPendingTasks();

		this.loadCalendarioTask = new LoadCalendarioTask(ACTION_DOWNLOAD_CALENDARIO, this,
				calendarioDataService);
		this.loadCalendarioTask.execute();

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Paired with the registration in onResume; Android throws IllegalArgumentException when
		// unregistering a receiver that is not registered, so the two calls must stay balanced.
		registerReceivers(false);
		cancelAllPendingTasks();

		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Log.d(this.getClass().getName(), "Click en la lista de jornadas: " + position);
		// The position indexes calendario's matchday list directly, because the adapter was given
		// that same list in handleDownloadCalendarioFinish. Storing it in the app context is how
		// JornadaActivity gets it.
		BaseActivityBehavior.getTdAppCtx(this).setCurrentSelectedJornada(
				this.calendario.getJornadas().get(position));

		// Event label is the tournament name and the matchday name joined by "_", with value 0.
		getTrackerDataService()
				.trackEventNew(
						"futbol",
						"calendario",
						this.calendario.getTournament().getName() + "_"
								+ this.calendario.getJornadas().get(position).getNombreJornada(), 0);

		Intent intent = new Intent(this, JornadaActivity.class);
		intent.putExtra(JornadaActivity.EXTRA_NOMBRE_TORNEO, this.calendario.getTournament().getName());
		this.startActivity(intent);
	}

	// ======================================================================
	// Metodos de la clase.

	private void handleDownloadCalendarioFinish() {
		try {
			// getCalendario may throw DataServiceException; the error is then logged and the
			// default error dialog shown, and the list keeps whatever it showed before.
			this.calendario = this.loadCalendarioTask.getCalendario();
			this.lblNombreTorneo.setText(this.calendario.getTournament().getName());
			this.calendarioListAdapter.updateJornadas(this.calendario.getJornadas(),
					this.calendario.getAnio(this.getString(R.string.dd_mm_yyyy_date_format)));
		} catch (DataServiceException e) {
			Log.e(LOG_TAG, "Error al obtener el calendario", e);
			BaseActivityBehavior.showDefaultDataAccessErrorDialog(this);
		}

		// Runs after both the success and the error path, so the dialog never stays open once a
		// result is handled.
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
	}

	/**
	 * BroadcastReceiver para nuestros intents.
	 */
	private BroadcastReceiver downloadCalendarioBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the download action is acted on; any other action is ignored.
			if (ACTION_DOWNLOAD_CALENDARIO.equals(intent.getAction())) {
				handleDownloadCalendarioFinish();
			}
		}
	};

	private void cancelAllPendingTasks() {
		// Null before the first resume; an already cancelled task is skipped, and cancel(true)
		// lets a running task be interrupted.
		if (this.loadCalendarioTask != null && !this.loadCalendarioTask.isCancelled()) {
			this.loadCalendarioTask.cancel(true);
		}
	}

	/**
	 * true registers the receiver for the download action, false unregisters it.
	 */
	private void registerReceivers(boolean register) {
		if (register) {
			this.registerReceiver(this.downloadCalendarioBroadcastReceiver, new IntentFilter(
					ACTION_DOWNLOAD_CALENDARIO));
		} else {
			this.unregisterReceiver(this.downloadCalendarioBroadcastReceiver);
		}
	}
	
	

}
