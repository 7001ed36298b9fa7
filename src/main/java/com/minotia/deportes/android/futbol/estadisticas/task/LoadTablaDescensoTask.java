/*
 * Fetches a TablaDescensoDto in the background with EstadisticasDataService.getTablaDescenso. On
 * the UI thread it keeps the result and sends a broadcast whose action is the accion passed to the
 * constructor. Listeners for that action get no payload in the Intent. They read the outcome
 * through getResult, which rethrows any DataServiceException caught during the load.
 */
package com.minotia.deportes.android.futbol.estadisticas.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.futbol.estadisticas.dataservice.EstadisticasDataService;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaDescensoDto;

public class LoadTablaDescensoTask extends AsyncTask<Void, Void, TablaDescensoDto> {

    private String accion;
    private Context context;
    private EstadisticasDataService estadisticasDataService;
    private TablaDescensoDto result;
    private DataServiceException generatedException;
    
    public LoadTablaDescensoTask(String accion, Context context, EstadisticasDataService estadisticasDataService) {
        this.accion = accion;
        this.context = context;
        this.estadisticasDataService = estadisticasDataService;
    }
    
    @Override
    protected TablaDescensoDto doInBackground(Void... params) {
        TablaDescensoDto tablaDescenso = null;
        
        try {
            tablaDescenso = this.estadisticasDataService.getTablaDescenso();
        } catch (DataServiceException e) {
            // On failure the table stays null and the error is parked here instead of being
            // thrown. AsyncTask therefore still delivers to onPostExecute.
            this.generatedException = e;
        }
        return tablaDescenso;
    }
    
    @Override
    protected void onPostExecute(TablaDescensoDto result) {
        // Stored before the broadcast, so a receiver calling getResult sees this value.
        this.result = result;
        
        Intent intent = new Intent(this.accion);
        this.context.sendBroadcast(intent);
        
        super.onPostExecute(result);
    }
    
    /**
     * Checks the stored exception first, so a failed load never returns a value.
     */
    public TablaDescensoDto getResult() throws DataServiceException {
        if (this.generatedException != null) {
            throw this.generatedException;
        }
        
        return this.result;
    }
}
