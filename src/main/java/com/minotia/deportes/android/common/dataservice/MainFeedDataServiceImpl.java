/*
 * Downloads the main feed JSON over HTTP through the injected NetworkClient, parses it into
 * MainFeedDto objects and returns that list. Network and JSON errors are logged, then rethrown
 * wrapped in DataServiceException.
 */
package com.minotia.deportes.android.common.dataservice;

import com.minotia.deportes.android.common.dto.MainFeedDto;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.exception.NetworkException;
import com.minotia.deportes.android.common.jsonparser.MainFeedJsonParser;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.common.util.NetworkClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/*
 * La lista de feeds se obtiene una sola vez y se conserva para las siguientes llamadas
 */
public class MainFeedDataServiceImpl implements MainFeedDataService {
	
	private NetworkClient networkClient;
	private List<MainFeedDto> mainFeeds;
	private String urlFeedPrincipal;
	
	public MainFeedDataServiceImpl(NetworkClient networkClient, String urlFeedPrincipal) {
		this.networkClient = networkClient;
		this.urlFeedPrincipal = urlFeedPrincipal;
	}

	@Override
	public List<MainFeedDto> getMainFeeds() throws DataServiceException {
		try {
			// Only a null cache triggers a request. mainFeeds is assigned only after parsing
			// succeeds, so a failed fetch leaves it null and the next call retries.
			if (mainFeeds == null) {
				String response = this.networkClient.sendHttpRequest(this.urlFeedPrincipal, "GET");
				this.mainFeeds = MainFeedJsonParser.parseMainFeed(response);
				// An empty list replaces a null parse result, so later calls return it without
				// making a new request.
				if (mainFeeds == null) mainFeeds = new ArrayList<MainFeedDto>();
			}
			
			// The cached list itself is returned, so any change a caller makes to it is seen by
			// every later caller.
			return this.mainFeeds;
		}
		catch (NetworkException e) {
			Log.e(getClass().getName(), "Error al obtener feed principal", e);
			throw new DataServiceException(e);
		}
		catch (JSONException e) {
			Log.e(getClass().getName(), "Error al obtener feed principal", e);
			throw new DataServiceException(e);
		}
	}

}
