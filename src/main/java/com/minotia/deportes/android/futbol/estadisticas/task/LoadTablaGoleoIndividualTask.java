/*
 * Obtains a TablaGoleoIndividualDto via EstadisticasDataService.getTablaGoleoIndividual on a
 * background thread. On the UI thread it then keeps the result and announces completion with a
 * broadcast whose action is accion. The announcement carries nothing but the action. Code that
 * hears it calls getResult on the task, which gives back the table or rethrows the
 * DataServiceException thrown during loading.
 */
package com.minotia.deportes.android.futbol.estadisticas.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.futbol.estadisticas.dataservice.EstadisticasDataService;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaGoleoIndividualDto;

public class LoadTablaGoleoIndividualTask extends AsyncTask<Void, Void, TablaGoleoIndividualDto> {

    private String accion;
    private Context context;
    private EstadisticasDataService estadisticasDataService;
    private TablaGoleoIndividualDto result;
    private DataServiceException generatedException;
    
    public LoadTablaGoleoIndividualTask(String accion, Context context, EstadisticasDataService estadisticasDataService) {
        this.accion = accion;
        this.context = context;
        this.estadisticasDataService = estadisticasDataService;
    }
    
    @Override
    protected TablaGoleoIndividualDto doInBackground(Void... params) {
        TablaGoleoIndividualDto tablaGoleoIndividual = null;
        
        try {
            tablaGoleoIndividual = this.estadisticasDataService.getTablaGoleoIndividual();
        } catch (DataServiceException e) {
            // Swallowing the exception here lets doInBackground return normally, with null.
            // onPostExecute, and the broadcast, then still happen.
            this.generatedException = e;
        }
        return tablaGoleoIndividual;
    }
    
    @Override
    protected void onPostExecute(TablaGoleoIndividualDto result) {
        // Set before the broadcast so that getResult already holds the value when receivers react.
        this.result = result;
        
        Intent intent = new Intent(this.accion);
        this.context.sendBroadcast(intent);
        
        super.onPostExecute(result);
    }
    
    /**
     * Until onPostExecute runs this returns null. If loading failed, the saved exception is
     * rethrown instead.
     */
    public TablaGoleoIndividualDto getResult() throws DataServiceException {
        if (this.generatedException != null) {
            throw this.generatedException;
        }
        
        return this.result;
    }
}
