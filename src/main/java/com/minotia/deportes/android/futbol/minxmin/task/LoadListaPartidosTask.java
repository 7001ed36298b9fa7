/*
 * Fetches the full results set, keeps one of its three match lists chosen by the integer passed to
 * execute, and loads each match's detail into that list in the background. onPostExecute stores
 * the list and broadcasts the configured action. A receiver then calls getResult, which rethrows
 * any data-service failure recorded during the load. When the service returns no results set, the
 * task ends with a null list and no error.
 */
package com.minotia.deportes.android.futbol.minxmin.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.futbol.minxmin.dataservice.MinxMinDataService;
import com.minotia.deportes.android.futbol.minxmin.dto.DetallePartidoDto;
import com.minotia.deportes.android.futbol.minxmin.dto.MinxMinDto;
import com.minotia.deportes.android.futbol.minxmin.dto.ResultadoDto;

import java.util.List;

public class LoadListaPartidosTask extends AsyncTask<Integer, Void, List<ResultadoDto>> {
	private MinxMinDataService minxMinDataService;
	private DataServiceException generatedException;
	private List<ResultadoDto> result;
	private Context context;
	private String accion;

	public LoadListaPartidosTask(String accion, Context context, MinxMinDataService minxMinDataService) {
		this.accion = accion;
		this.context = context;
		this.minxMinDataService = minxMinDataService;
	}
	
	@Override
	protected List<ResultadoDto> doInBackground(Integer... params) {
		List<ResultadoDto> listaActualPartidos = null;
		
		try {
			MinxMinDto listaGeneral = minxMinDataService.getListaResultados();
			
			// Returning here records no exception, so getResult later returns null without
			// throwing.
			if (listaGeneral == null) {
				return null;
			}
			
			// Only the first parameter is read: 0 selects live matches, 1 upcoming and 2 previous.
			switch (params[0]) {
	        case 0:
	        	listaActualPartidos = listaGeneral.getPartidosEnVivo();
	            break;
	            
	        case 1:
	        	listaActualPartidos = listaGeneral.getPartidosProximos();
	            break;
	            
	        case 2:
	        	listaActualPartidos = listaGeneral.getPartidosAnteriores();
	            break;
			}
			
			// recuperamos la informacion de los detalles de los partidos
			for (ResultadoDto currentResultado : listaActualPartidos) {
				// Each match costs one extra service call, so a list of 5 matches makes 6 calls in
				// all. The first failure leaves the loop, which keeps the details already loaded
				// on earlier matches and none on the rest.
				DetallePartidoDto detallePartido = minxMinDataService.getDetallePartido(currentResultado.getIdResultado());
				currentResultado.setDetallePartido(detallePartido);
			}
		} catch (DataServiceException e) {
			Log.e(this.getClass().getName(), "Error al obtener informacion de los partidos", e);
			this.generatedException = e;
		}
		
		return listaActualPartidos;
	}
	
	@Override
	protected void onPostExecute(List<ResultadoDto> result) {
		// Set on the UI thread before the broadcast, so a receiver reacting to it finds the list
		// in place. After a failure this is the partly filled list.
		this.result = result;
            
		Intent intent = new Intent(this.accion);
		context.sendBroadcast(intent);
		
		super.onPostExecute(result);
	}
	
	/**
	 * A recorded failure wins over any partial list held in result.
	 */
	public List<ResultadoDto> getResult() throws DataServiceException {
		if (this.generatedException != null) {
			throw this.generatedException;
		}
		
		return this.result;
	}
}
