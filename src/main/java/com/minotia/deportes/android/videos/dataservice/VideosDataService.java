/*
 * Contract for fetching the video list, reporting any failure as a DataServiceException.
 */
package com.minotia.deportes.android.videos.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.videos.dto.VideoDto;

import java.util.List;

public interface VideosDataService {
	
	public List<VideoDto> getVideos() throws DataServiceException;

}
