/*
 * Runs EstadisticasDataService.getTablaGoleoEquipo on a worker thread and hands the
 * TablaGoleoEquipoDto back on the UI thread. On completion it records the value and sends a
 * broadcast built from the accion action string, with no extras. Receivers of that action call
 * getResult on the task to collect the table. If the load threw a DataServiceException, getResult
 * rethrows it.
 */
package com.minotia.deportes.android.futbol.estadisticas.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.futbol.estadisticas.dataservice.EstadisticasDataService;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaGoleoEquipoDto;

public class LoadTablaGoleoEquipoTask extends AsyncTask<Void, Void, TablaGoleoEquipoDto> {

    private String accion;
    private Context context;
    private EstadisticasDataService estadisticasDataService;
    private TablaGoleoEquipoDto result;
    private DataServiceException generatedException;
    
    public LoadTablaGoleoEquipoTask(String accion, Context context, EstadisticasDataService estadisticasDataService) {
        this.accion = accion;
        this.context = context;
        this.estadisticasDataService = estadisticasDataService;
    }
    
    @Override
    protected TablaGoleoEquipoDto doInBackground(Void... params) {
        TablaGoleoEquipoDto tablaGoleoEquipo = null;
        
        try {
            tablaGoleoEquipo = this.estadisticasDataService.getTablaGoleoEquipo();
        } catch (DataServiceException e) {
            // If the service throws, the table stays null and this exception is what getResult
            // reports. The broadcast is still sent.
            this.generatedException = e;
        }
        return tablaGoleoEquipo;
    }
    
    @Override
    protected void onPostExecute(TablaGoleoEquipoDto result) {
        // Assigned before sendBroadcast, so the value is already visible to getResult when
        // receivers react.
        this.result = result;
        
        Intent intent = new Intent(this.accion);
        this.context.sendBroadcast(intent);
        
        super.onPostExecute(result);
    }
    
    /**
     * An exception from doInBackground wins over the stored value.
     */
    public TablaGoleoEquipoDto getResult() throws DataServiceException {
        if (this.generatedException != null) {
            throw this.generatedException;
        }
        
        return this.result;
    }
}
