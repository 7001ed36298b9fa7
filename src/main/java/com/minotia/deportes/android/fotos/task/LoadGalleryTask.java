/*
 * Downloads the photos of one gallery on a background thread, taking the gallery URL as the first
 * execute argument, then broadcasts an Intent with the constructor's action string. The photo list
 * stays in a field read through getFotos, which rethrows any DataServiceException captured during
 * the fetch.
 */
package com.minotia.deportes.android.fotos.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.fotos.dataservice.FotosDataService;
import com.minotia.deportes.android.fotos.dto.FotoDto;

import java.util.List;

public class LoadGalleryTask extends AsyncTask<String, Void, List<FotoDto>> {
	private static final String LOG_TAG = LoadGalleryTask.class.getName();
	
	private Context context;
	private String action;
	private FotosDataService fotosDataService;
	private List<FotoDto> fotos;
	private DataServiceException generatedException;

	public LoadGalleryTask(String action, Context context, FotosDataService fotosDataService) {
		super();
		this.action = action;
		this.context = context;
		this.fotosDataService = fotosDataService;
	}
	
	public List<FotoDto> getFotos() throws DataServiceException {
		if (generatedException != null) {
			throw generatedException;
		}
		return fotos;
	}
	
	protected List<FotoDto> doInBackground(String... arg0) {
		// Only the first argument is read; any further URLs are ignored.
		String urlGaleria = arg0[0];
		try {
			fotos = fotosDataService.getGallery(urlGaleria);
		} catch (DataServiceException e) {
			Log.e(LOG_TAG, "Error al obtener las fotos", e);
			generatedException = e;
		}
		return fotos;
	}
	
	/**
	 * The broadcast is sent on success and failure alike, so the receiver must call getFotos to
	 * learn which happened.
	 */
	protected void onPostExecute(List<FotoDto> result) {
		Intent intent = new Intent(action);
		context.sendBroadcast(intent);
		super.onPostExecute(result);
	}

}
