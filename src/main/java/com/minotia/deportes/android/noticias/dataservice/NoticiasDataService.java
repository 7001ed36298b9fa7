/*
 * Contract for loading one sport's news, as NewsDto items, from its sport id.
 */
package com.minotia.deportes.android.noticias.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.noticias.dto.NewsDto;

import java.util.List;

public interface NoticiasDataService {

	/**
	 * Failures come back as DataServiceException; NoticiasDataServiceImpl wraps its network and
	 * XML errors this way.
	 */
	List<NewsDto> getNews(String idDeporte) throws DataServiceException;
	
}
