/*
 * Fetches the video feed with an HTTP GET to a URL set at construction and turns the response body
 * into VideoDto objects through VideosJsonParser. Network and JSON failures are both wrapped in
 * DataServiceException, so callers handle a single exception type.
 */
package com.minotia.deportes.android.videos.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.exception.NetworkException;
import com.minotia.deportes.android.common.util.NetworkClient;
import com.minotia.deportes.android.videos.dto.VideoDto;
import com.minotia.deportes.android.videos.jsonparser.VideosJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class VideosDataServiceImpl implements VideosDataService {

	private NetworkClient networkClient;

	private String urlFeedVideos;


	public VideosDataServiceImpl(NetworkClient networkClient, String urlFeedVideos) {
		this.networkClient = networkClient;
		this.urlFeedVideos = urlFeedVideos;
	}


	@Override
	public List<VideoDto> getVideos() throws DataServiceException {
		try {
			String response = networkClient.sendHttpRequest(this.urlFeedVideos, "GET");
			List<VideoDto> result = VideosJsonParser.parseVideos(response);
			// Ensures callers get a list rather than null, so a feed with no usable entries
			// becomes an empty list.
			if (result == null) {
				result = new ArrayList<VideoDto>();
			}
			return result;
		} catch (NetworkException e) {
			throw new DataServiceException(e);
		} catch (JSONException e) {
			throw new DataServiceException(e);
		}
	}

}
