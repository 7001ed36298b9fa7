/*
 * Loads the video list and the ad data on a background thread, then announces completion by
 * broadcasting the given action. Results are kept on the task itself, so a receiver must hold the
 * task reference and call getVideos and getPublicidad after the broadcast. A video failure is
 * stored and rethrown from getVideos, while an ad failure falls back to an empty PublicidadDto.
 */
package com.minotia.deportes.android.videos.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.publicidad.dataservice.PublicidadDataService;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;
import com.minotia.deportes.android.videos.dataservice.VideosDataService;
import com.minotia.deportes.android.videos.dto.VideoDto;

import java.util.List;

public class LoadVideosTask extends AsyncTask<Void, Void, List<VideoDto>> {

	private static final String LOG_TAG = LoadVideosTask.class.getName();

	private VideosDataService videosDataService;

	private PublicidadDataService publicidadDataService;

	private Context context;

	private List<VideoDto> videos;

	private String action;

	private PublicidadDto publicidad;

	private DataServiceException generatedException;


	public LoadVideosTask(String action, Context context, VideosDataService videosDataService, PublicidadDataService publicidadDataService) {
		this.action = action;
		this.context = context;
		this.videosDataService = videosDataService;
		this.publicidadDataService = publicidadDataService;
	}


	/**
	 * Rethrows the stored failure; otherwise returns null until doInBackground has assigned the
	 * list.
	 */
	public List<VideoDto> getVideos() throws DataServiceException {
		if (generatedException != null) {
			throw generatedException;
		}
		return videos;
	}


	public PublicidadDto getPublicidad() {
		return publicidad;
	}


	@Override
	protected List<VideoDto> doInBackground(Void... params) {
		try {
			videos = videosDataService.getVideos();
		} catch (DataServiceException e) {
			Log.e(LOG_TAG, "Error al obtener los videos o la publicidad", e);
			generatedException = e;
		}
		// Runs even when the video call failed, so ad data is set whichever way the first call
		// ended.
		try {
			publicidad = publicidadDataService.getPublicidad();
		} catch (DataServiceException e) {
			Log.e(LOG_TAG, "Error al obtener la publicidad", e);
			publicidad = new PublicidadDto();
		}
		return videos;
	}


	@Override
	protected void onPostExecute(List<VideoDto> result) {
		// Runs on the main thread and broadcasts whether loading succeeded or not; listeners learn
		// of an error only by calling getVideos.
		Intent intent = new Intent(action);
		context.sendBroadcast(intent);
		super.onPostExecute(result);
	}

}
