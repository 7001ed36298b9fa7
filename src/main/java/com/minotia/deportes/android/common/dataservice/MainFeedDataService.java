/*
 * Contract for getting the list of main feeds, with failures reported as DataServiceException.
 */
package com.minotia.deportes.android.common.dataservice;

import com.minotia.deportes.android.common.dto.MainFeedDto;
import com.minotia.deportes.android.common.exception.DataServiceException;

import java.util.List;

public interface MainFeedDataService {

	public List<MainFeedDto> getMainFeeds() throws DataServiceException;

}
