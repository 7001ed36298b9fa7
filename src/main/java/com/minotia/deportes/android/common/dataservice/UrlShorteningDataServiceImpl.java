/*
 * Shortens URLs through a bitly client built from the given user and API key, and returns the
 * short form.
 */
package com.minotia.deportes.android.common.dataservice;

import com.rosaloves.bitlyj.Bitly;
import com.rosaloves.bitlyj.Url;
import com.minotia.deportes.android.common.exception.DataServiceException;

/*
 * Implementación de la interfaz para servicios de reducción de URL
 */
public class UrlShorteningDataServiceImpl implements UrlShorteningDataService {

	private Bitly.Provider bitly;

	public UrlShorteningDataServiceImpl(String user, String apiKey) {
		bitly = Bitly.as(user, apiKey);
	}
	
	@Override
	public String shorten(String longUrl) throws DataServiceException {

		try {
			Url url = this.bitly.call(Bitly.shorten(longUrl));
			return url.getShortUrl();
		}
		catch (RuntimeException e) {
			throw new DataServiceException(e);
		}
	}

}
