/*
 * Retrieves a TablaGeneralDto from EstadisticasDataService.getTablaGeneral on a background thread.
 * When it finishes, onPostExecute saves the value and broadcasts the accion action as a bare
 * Intent. The broadcast is only a signal. The data, or the DataServiceException raised while
 * loading, is obtained afterwards by calling getResult on this same task instance.
 */
package com.minotia.deportes.android.futbol.estadisticas.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.futbol.estadisticas.dataservice.EstadisticasDataService;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaGeneralDto;

public class LoadTablaGeneralTask extends AsyncTask<Void, Void, TablaGeneralDto> {

    private String accion;
    private Context context;
    private EstadisticasDataService estadisticasDataService;
    private TablaGeneralDto result;
    private DataServiceException generatedException;
    
    public LoadTablaGeneralTask(String accion, Context context, EstadisticasDataService estadisticasDataService) {
        this.accion = accion;
        this.context = context;
        this.estadisticasDataService = estadisticasDataService;
    }
    
    @Override
    protected TablaGeneralDto doInBackground(Void... params) {
        TablaGeneralDto tablaGeneral = null;
        
        try {
            tablaGeneral = this.estadisticasDataService.getTablaGeneral();
        } catch (DataServiceException e) {
            // Capturing the exception keeps the task's normal completion path, so onPostExecute,
            // and with it the broadcast, always follows.
            this.generatedException = e;
        }
        return tablaGeneral;
    }
    
    @Override
    protected void onPostExecute(TablaGeneralDto result) {
        this.result = result;
        
        Intent intent = new Intent(this.accion);
        this.context.sendBroadcast(intent);
        
        super.onPostExecute(result);
    }
    
    /**
     * Returns null if called before onPostExecute has run. A recorded exception is rethrown in
     * preference to any value.
     */
    public TablaGeneralDto getResult() throws DataServiceException {
        if (this.generatedException != null) {
            throw this.generatedException;
        }
        
        return this.result;
    }
}
