/*
 * Fetches the whole results set on a background thread and keeps it in a field, without loading
 * any match details. It then broadcasts the configured action so a receiver can read the set
 * through getMinxMinPartidosResult. That getter rethrows a data-service failure recorded during
 * the load.
 */
package com.minotia.deportes.android.futbol.minxmin.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.futbol.minxmin.dataservice.MinxMinDataService;
import com.minotia.deportes.android.futbol.minxmin.dto.MinxMinDto;

public class LoadTipoPartidosCountTask extends AsyncTask<Void, Void, MinxMinDto> {
	
	private MinxMinDataService minxMinDataService;
	private Context context;
	private String accion;
	private MinxMinDto minxMinPartidosResult;
	private DataServiceException generatedException;

	/**
	 * The argument order is context and then action, the reverse of the other two load tasks.
	 */
	public LoadTipoPartidosCountTask(Context context, String accion, MinxMinDataService minxMinDataService) {
		this.context = context;
		this.accion = accion;
		this.minxMinDataService = minxMinDataService;
	}
	
	/**
	 * Throws the stored failure first. It returns null before the load has finished, and also when
	 * the service itself returned null.
	 */
	public MinxMinDto getMinxMinPartidosResult() throws DataServiceException {
		if (this.generatedException != null) {
			throw this.generatedException;
		}
		
		return this.minxMinPartidosResult;
	}
	
	@Override
	protected MinxMinDto doInBackground(Void... arg0) {
		
		try {
			// The field is written on the worker thread and read later through the getter, unlike
			// the list task, which stores its result in onPostExecute.
			minxMinPartidosResult = minxMinDataService.getListaResultados();
		} catch (DataServiceException e) {
			Log.e(this.getClass().getName(), "Error al obtener el conteo de tipos de partidos", e);
			generatedException = e;
		}
		
		return minxMinPartidosResult;
	}
	
	@Override
	protected void onPostExecute(MinxMinDto result) {
		
		Intent intent = new Intent(this.accion);
		this.context.sendBroadcast(intent);
		
		super.onPostExecute(result);
	}

}
