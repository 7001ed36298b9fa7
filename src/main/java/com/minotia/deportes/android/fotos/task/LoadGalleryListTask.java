/*
 * Fetches the gallery list and the advertising data on a background thread, then announces
 * completion by broadcasting an Intent whose action is the string given to the constructor. The
 * results are kept in fields rather than sent in the broadcast, so a receiver reads them through
 * getGalerias and getPublicidad on this same task instance.
 */
package com.minotia.deportes.android.fotos.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.fotos.dataservice.FotosDataService;
import com.minotia.deportes.android.fotos.dto.GaleriaDto;
import com.minotia.deportes.android.publicidad.dataservice.PublicidadDataService;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;

import java.util.List;

public class LoadGalleryListTask extends AsyncTask<Void, Void, List<GaleriaDto>> {
	private static final String LOG_TAG = LoadGalleryListTask.class.getName();
	
	private Context context;
	private String action;
	private FotosDataService fotosDataService;
	private PublicidadDataService publicidadDataService;
	private List<GaleriaDto> galerias;
	private PublicidadDto publicidad;
	private DataServiceException generatedException;
	
	public LoadGalleryListTask(String action, Context context, FotosDataService fotosDataService, PublicidadDataService publicidadDataService) {
		super();
		this.action = action;
		this.context = context;
		this.fotosDataService = fotosDataService;
		this.publicidadDataService = publicidadDataService;
	}
	
	/**
	 * Rethrows the exception captured in doInBackground instead of returning the list; before the
	 * task finishes, both fields are still null.
	 */
	public List<GaleriaDto> getGalerias() throws DataServiceException {
		if (generatedException != null) {
			throw generatedException;
		}
		return galerias;
	}
	
	public PublicidadDto getPublicidad() {
		return publicidad;
	}

	protected List<GaleriaDto> doInBackground(Void... arg0) {
		try {
			galerias = fotosDataService.getGalleryList();
		} catch (DataServiceException e) {
			generatedException = e;
		}
		// Runs even when the gallery fetch failed; an advertising failure is only logged and never
		// reaches callers.
		try {
			publicidad = publicidadDataService.getPublicidad();
		} catch (DataServiceException e) {
			publicidad = new PublicidadDto();
			Log.e(LOG_TAG, "Error al obtener la publicidad", e);
		}
		return galerias;
	}
	
	protected void onPostExecute(List<GaleriaDto> result) {
		// The broadcast carries no extras and is sent whether or not either fetch failed.
		Intent intent = new Intent(action);
		context.sendBroadcast(intent);
		super.onPostExecute(result);
	}
}
