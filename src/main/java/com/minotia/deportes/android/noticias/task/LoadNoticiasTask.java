/*
 * Loads the news for one sport id and the advertising data on a background thread, then broadcasts
 * an intent with the configured action. The receiver reads the results through the getters. The
 * two loads are independent. A news failure is logged, stored and rethrown later by getNoticias.
 * An advertising failure is logged and replaced by a new empty PublicidadDto, so a failed ad load
 * never fails the task.
 */
package com.minotia.deportes.android.noticias.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.noticias.dataservice.NoticiasDataService;
import com.minotia.deportes.android.noticias.dto.NewsDto;
import com.minotia.deportes.android.publicidad.dataservice.PublicidadDataService;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;

import java.util.List;

/**
 * Tarea para cargar las noticias a partir del id de un deporte. 
 */
public class LoadNoticiasTask extends AsyncTask<String, Void, List<NewsDto>> {

	/**
	 * Tag para el log.
	 */
	private static final String LOG_TAG = LoadNoticiasTask.class.getName();
	
	/**
	 * Data service de notcias para obtener las noticias.
	 */
	private NoticiasDataService noticiasDataService;
	
	/**
	 * Data service de publicidad para obtener la publicidad.
	 */
	private PublicidadDataService publicidadDataService;
	
	/**
	 * Error generado.
	 */
	private DataServiceException generatedException;
	
	/**
	 * Lista de noticias obtenida del data service.
	 */
	private List<NewsDto> noticias;
	
	/**
	 * Publicidad obtenida.
	 */
	private PublicidadDto publicidad;
	
	/**
	 * Action of the intent broadcast on completion; receivers register for this action to learn
	 * that the results are ready.
	 */
	private String action;

	private Context context;
	
	public LoadNoticiasTask(String action, Context context, NoticiasDataService noticiasDataService, 
			PublicidadDataService publicidadDataService) {
		super();
		this.action = action;
		this.context = context;
		this.noticiasDataService = noticiasDataService;
		this.publicidadDataService = publicidadDataService;
	}

	/**
	 * Rethrows the stored news error if there is one; otherwise returns the list, which is null
	 * until doInBackground has assigned it.
	 */
	public List<NewsDto> getNoticias() throws DataServiceException{
		if(generatedException != null){
			throw generatedException;
		}else{
			return noticias;
		}
	}

	public PublicidadDto getPublicidad(){
		return publicidad;
	}

	@Override
	protected List<NewsDto> doInBackground(String... params) {
		// Only the first parameter is read, so execute must be given at least the sport id.
		String idDeporte = params[0];
		try {
			noticias = noticiasDataService.getNews(idDeporte);
		} catch (DataServiceException e) {
			Log.e(LOG_TAG, "Error al obtener las noticias para el deporte: " + idDeporte, e);
			generatedException = e;
		}
		
		try {
			// The advertising load runs even if the news load failed.
			publicidad = publicidadDataService.getPublicidad();
		} catch (DataServiceException e) {
			Log.e(LOG_TAG, "Error al obtener la publicidad", e);
			publicidad = new PublicidadDto();
		}
		
		return noticias;
	}
	
	@Override
	protected void onPostExecute(List<NewsDto> result) {
		// The broadcast goes out whether or not the news load failed.
		Intent intent = new Intent(action);
		context.sendBroadcast(intent);
		super.onPostExecute(result);
	}

}
