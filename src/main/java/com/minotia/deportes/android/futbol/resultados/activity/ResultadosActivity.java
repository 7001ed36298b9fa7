/*
 * Shows the results of the last two matchdays in an expandable list that is loaded in the
 * background. Each onResume shows a progress dialog, registers a broadcast receiver, cancels any
 * earlier load and starts a new LoadCalendarioTask, handing it the ACTION_DOWNLOAD_RESULTADOS
 * action string that the receiver listens for. When that broadcast arrives, the receiver reads the
 * calendar from the current task. It flattens the day groups of both jornadas into one list, binds
 * it to the adapter, expands every group and fills in the tournament name. onPause undoes all of
 * it, so the receiver registration and the dialog are both tied to the resumed state.
 */
package com.minotia.deportes.android.futbol.resultados.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.ads.DoubleClickSpec;
import com.google.ads.GoogleAdView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.BaseExpandableListActivity;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.CollectionUtil;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.futbol.calendario.adapter.JornadaExpListAdapter;
import com.minotia.deportes.android.futbol.calendario.dataservice.CalendarioDataService;
import com.minotia.deportes.android.futbol.calendario.dto.JornadaDto;
import com.minotia.deportes.android.futbol.calendario.dto.JornadaGrupoDto;
import com.minotia.deportes.android.futbol.calendario.task.LoadCalendarioTask;

import java.util.ArrayList;
import java.util.List;

public class ResultadosActivity extends BaseExpandableListActivity {

    private static final String LOG_TAG = ResultadosActivity.class.getName();

    /**
     * Used both as the action of the intent filter and as the action given to the task, so the
     * receiver matches only this screen's load.
     */
    public static final String ACTION_DOWNLOAD_RESULTADOS = ResultadosActivity.class.getName() + ".DOWNLOAD_RESULTADOS";

    /**
     * Replaced on every onResume; the receiver always reads whichever task was started most
     * recently.
     */
    private LoadCalendarioTask loadCalendarioTask;

    private CalendarioDataService calendarioDataService;
    
    private JornadaExpListAdapter jornadaExpListAdapter;
    
    private TextView lblNombreTorneo;
    private TextView lblNombreJornada;
    
    private ProgressDialog progressDialog;
    
    private BroadcastReceiver broadcastReceiverResultadosDownload;
    
    public ResultadosActivity() {
        
        super();
        
        // Built in the constructor so that one receiver instance exists for the activity's whole
        // life; registerReceiver and unregisterReceiver must receive the same object.
        this.broadcastReceiverResultadosDownload = new BroadcastReceiver() {
            
            @Override
            public void onReceive(Context context, Intent intent) {
                
                // The filter already limits the action, but the check keeps the handler from
                // acting on any other intent delivered to it.
                if(intent.getAction().equals(ACTION_DOWNLOAD_RESULTADOS)) {                    
                    
                    // Dismissed before the data is read, so the dialog also closes when reading
                    // the calendar fails.
                    if(ResultadosActivity.this.progressDialog != null) {
                        ResultadosActivity.this.progressDialog.dismiss();
                    }
                    
                    try {                        
                        
                        // getCalendario can throw DataServiceException, which is caught below and
                        // shown as the default data-access error dialog.
                        List<JornadaDto> ultimasDosJornadas = ResultadosActivity.this.loadCalendarioTask.getCalendario().getLastTwoJornadas();
                        Log.d(LOG_TAG, "Ultimas dos jornadas size: " + CollectionUtil.getSize(ultimasDosJornadas));
                        
                        // The day groups of each jornada are appended in order, so the list holds
                        // all groups of the first returned jornada followed by those of the
                        // second.
                        List<JornadaGrupoDto> ultimasDosJornadasGrupos = new ArrayList<JornadaGrupoDto>();
                        for(JornadaDto dto : ultimasDosJornadas) {
                            ultimasDosJornadasGrupos.addAll(dto.getGruposPorDia(false));
                        }
                        Log.d(LOG_TAG, "Ultimas dos jornadas grupos size: " + CollectionUtil.getSize(ultimasDosJornadasGrupos));
                        
                        ResultadosActivity.this.jornadaExpListAdapter = new JornadaExpListAdapter(ResultadosActivity.this, ultimasDosJornadasGrupos);
                        ResultadosActivity.this.setListAdapter(ResultadosActivity.this.jornadaExpListAdapter);
                        // The group arrow is replaced with the no_image drawable and dividers are
                        // removed; every group is expanded right after, so collapse indicators are
                        // not needed.
                        ResultadosActivity.this.getExpandableListView().setGroupIndicator(getResources().getDrawable(R.drawable.no_image));
                        ResultadosActivity.this.getExpandableListView().setDividerHeight(0);
                        // Must run after jornadaExpListAdapter is assigned above, because
                        // expandAllGroups reads its group count.
                        expandAllGroups();
                        
                        // The tournament label stays empty, as set in onCreate, until a load
                        // succeeds.
                        lblNombreTorneo.setText(ResultadosActivity.this.loadCalendarioTask.getCalendario().getTournament().getName());
                        
                    } catch (DataServiceException e) {
                        
                        Log.e(LOG_TAG, "Error al obtener la tabla de goleo por equipos", e);
                        BaseActivityBehavior.showDefaultDataAccessErrorDialog(ResultadosActivity.this);
                        
                    }
                    
                }
                
            }
            
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.futbol_calendario_jornada_list);
        
        // The data service comes from the shared application context and is passed to every
        // LoadCalendarioTask this activity creates.
        calendarioDataService = BaseActivityBehavior.getTdAppCtx(this).getCalendarioDataService();
        
        lblNombreJornada = (TextView) findViewById(R.id.lblNombreJornada);
        lblNombreJornada.setText(R.string.lbl_futbol_option_resultados);
        lblNombreTorneo = (TextView) findViewById(R.id.lblNombreTorneo);
        lblNombreTorneo.setText("");
        
        GoogleAdView imgBanner = (GoogleAdView) findViewById(R.id.imgBanner);
        // The g_ads string is used as a format pattern, with "resultados" filled into its
        // placeholder to build the ad key for this screen.
        String key = String.format(imgBanner.getContext().getString(R.string.g_ads), "resultados");
        DoubleClickSpec mySpec = new DoubleClickSpec(key);
        imgBanner.showAds(mySpec);
        imgBanner.setVisibility(View.VISIBLE);

    }
    
    @Override
    protected void onResume() {
        
        super.onResume();        
        
        // Shown before the task starts; the receiver or onPause dismisses it, whichever runs
        // first.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.lbl_default_progress_msg), true);
        
        // Registered before the task executes, so a broadcast sent as soon as the load ends is not
        // missed.
        registerBroadCastReceivers(true);
        
        // Cancelo todas las tareas que esten en pendientes
        cancelAllPendingTask();
        
        // A new task is needed each time, because an AsyncTask instance can be executed only once.
        loadCalendarioTask = new LoadCalendarioTask(ACTION_DOWNLOAD_RESULTADOS, this, calendarioDataService);
        loadCalendarioTask.execute();
        
    }

    
    @Override
    protected void onPause() {
        
        super.onPause();
        
        // Cancelling first stops a load that finishes while the screen is paused from triggering
        // any further work.
        cancelAllPendingTask();
        
        // Paired with the registration in onResume; Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered, so the two calls must stay balanced.
        registerBroadCastReceivers(false);
        
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        
        super.onConfigurationChanged(newConfig);
        
    }
    
    /**
     * Expands groups 0 to getGroupCount()-1; with an empty list the loop does nothing.
     */
    private void expandAllGroups() {
        
        int groupCount = jornadaExpListAdapter.getGroupCount();
        
        for(int i = 0; i < groupCount; i++) {
            getExpandableListView().expandGroup(i);
        }
        
    }

    /**
     * Does nothing when no task has been created yet (the first onResume) or when the task is
     * already cancelled.
     */
    private void cancelAllPendingTask() {
        
        if(loadCalendarioTask != null && !loadCalendarioTask.isCancelled()) {
            loadCalendarioTask.cancel(true);
        }
        
    }
    
    /**
     * true registers the receiver for ACTION_DOWNLOAD_RESULTADOS and false unregisters it.
     */
    private void registerBroadCastReceivers(boolean register) {
        
        if(register) {
            
            registerReceiver(broadcastReceiverResultadosDownload, new IntentFilter(ACTION_DOWNLOAD_RESULTADOS));
            
        } else {
            
            unregisterReceiver(broadcastReceiverResultadosDownload);
            
        }
        
    }

}
