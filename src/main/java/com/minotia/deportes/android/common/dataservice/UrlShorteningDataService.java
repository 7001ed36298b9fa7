package com.minotia.deportes.android.common.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;

/*
 * Interfaz para servicios de reducción de URL
 */
public interface UrlShorteningDataService {

	String shorten(String longUrl) throws DataServiceException;

}
