/*
 * Loads a TablaAscensoDto off the UI thread through EstadisticasDataService.getTablaAscenso, then
 * on the UI thread stores the outcome and broadcasts an Intent whose action is the accion string.
 * The Intent carries no data, so a receiver needs a reference to this task and must call
 * getResult. getResult either rethrows the captured DataServiceException or returns the stored
 * table.
 */
package com.minotia.deportes.android.futbol.estadisticas.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.futbol.estadisticas.dataservice.EstadisticasDataService;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaAscensoDto;

public class LoadTablaAscensoTask extends AsyncTask<Void, Void, TablaAscensoDto> {

    private String accion;
    private Context context;
    private EstadisticasDataService estadisticasDataService;
    private TablaAscensoDto result;
    private DataServiceException generatedException;
    
    public LoadTablaAscensoTask(String accion, Context context, EstadisticasDataService estadisticasDataService) {
        this.accion = accion;
        this.context = context;
        this.estadisticasDataService = estadisticasDataService;
    }
    
    @Override
    protected TablaAscensoDto doInBackground(Void... params) {
        TablaAscensoDto tablaAscenso = null;
        
        try {
            tablaAscenso = this.estadisticasDataService.getTablaAscenso();
        } catch (DataServiceException e) {
            // The exception is kept rather than thrown, so onPostExecute still runs and the
            // broadcast still goes out. This method then returns null.
            this.generatedException = e;
        }
        return tablaAscenso;
    }
    
    @Override
    protected void onPostExecute(TablaAscensoDto result) {
        this.result = result;
        
        Intent intent = new Intent(this.accion);
        this.context.sendBroadcast(intent);
        
        super.onPostExecute(result);
    }
    
    /**
     * Meaningful only after onPostExecute; until then result is null. A stored exception takes
     * priority, so a failed load never returns a value.
     */
    public TablaAscensoDto getResult() throws DataServiceException {
        if (this.generatedException != null) {
            throw this.generatedException;
        }
        
        return this.result;
    }
}
