/*
 * Loads a TablaGruposDto by calling EstadisticasDataService.getTablaGrupos in doInBackground, away
 * from the UI thread. onPostExecute stores whatever came back and broadcasts an Intent carrying
 * only the accion action. Anyone handling that broadcast must call getResult on this task to get
 * the groups table. getResult rethrows the DataServiceException if the load failed.
 */
package com.minotia.deportes.android.futbol.estadisticas.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.futbol.estadisticas.dataservice.EstadisticasDataService;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaGruposDto;

public class LoadTablaGruposTask extends AsyncTask<Void, Void, TablaGruposDto> {

    private String accion;
    private Context context;
    private EstadisticasDataService estadisticasDataService;
    private TablaGruposDto result;
    private DataServiceException generatedException;
    
    public LoadTablaGruposTask(String accion, Context context, EstadisticasDataService estadisticasDataService) {
        this.accion = accion;
        this.context = context;
        this.estadisticasDataService = estadisticasDataService;
    }
    
    @Override
    protected TablaGruposDto doInBackground(Void... params) {
        TablaGruposDto tablaGrupos = null;
        
        try {
            tablaGrupos = this.estadisticasDataService.getTablaGrupos();
        } catch (DataServiceException e) {
            // The caught exception is held for getResult. The method still returns normally with a
            // null table, so completion is signalled either way.
            this.generatedException = e;
        }
        return tablaGrupos;
    }
    
    @Override
    protected void onPostExecute(TablaGruposDto result) {
        // Written before the Intent is sent, so the stored value is ready for any receiver that
        // calls getResult.
        this.result = result;
        
        Intent intent = new Intent(this.accion);
        this.context.sendBroadcast(intent);
        
        super.onPostExecute(result);
    }
    
    /**
     * Valid once the broadcast has been sent. The stored exception is checked first.
     */
    public TablaGruposDto getResult() throws DataServiceException {
        if (this.generatedException != null) {
            throw this.generatedException;
        }
        
        return this.result;
    }
}
