/*
 * Loads one match's detail on a background thread through the data service, then broadcasts an
 * intent carrying only the configured action. A receiver then calls getDetallePartido to read the
 * result. A data-service failure is not thrown on the worker thread; it is stored and rethrown by
 * that getter.
 */
package com.minotia.deportes.android.futbol.minxmin.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.futbol.minxmin.dataservice.MinxMinDataService;
import com.minotia.deportes.android.futbol.minxmin.dto.DetallePartidoDto;

public class LoadDetallePartidoTask extends AsyncTask<String, Void, DetallePartidoDto> {
	
	private MinxMinDataService minxMinDataService;
	private Context context;
	private String action;
	private DetallePartidoDto detallePartido;
	private DataServiceException generatedException;
	
	public LoadDetallePartidoTask(String action, Context context, MinxMinDataService minxMinDataService) {
		this.action = action;
		this.context = context;
		this.minxMinDataService = minxMinDataService;
	}
	
	/**
	 * Rethrows a stored failure before returning, so a caller can tell a failed load from a null
	 * result; before the background load has run it returns null.
	 */
	public DetallePartidoDto getDetallePartido() throws DataServiceException {
		if (generatedException != null) {
			throw generatedException;
		}
		return detallePartido;
	}

	@Override
	protected DetallePartidoDto doInBackground(String... arg0) {
		// Only the first parameter is read as the match id, so execute must be given at least one
		// string.
		String idPartido = arg0[0];
		
		try {
			detallePartido = minxMinDataService.getDetallePartido(idPartido);
		} catch (DataServiceException e) {
			Log.e(this.getClass().getName(), "Error al obtener el detalle del partido", e);
			generatedException = e;
		}
		
		return detallePartido;
	}
	
	@Override
	protected void onPostExecute(DetallePartidoDto result) {
		// The intent holds no data, only the action string; the broadcast goes out whether the
		// load succeeded or failed.
		Intent intent = new Intent(this.action);
		this.context.sendBroadcast(intent);
		
		super.onPostExecute(result);
	}
}
