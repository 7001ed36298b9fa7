package com.minotia.deportes.android.noticias.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.exception.NetworkException;
import com.minotia.deportes.android.common.exception.XmlException;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.common.util.NetworkClient;
import com.minotia.deportes.android.common.util.XmlSaxParser;
import com.minotia.deportes.android.noticias.dto.NewsDto;
import com.minotia.deportes.android.noticias.xmlhandler.NoticiasXmlSaxHandler;

import java.util.ArrayList;
import java.util.List;

public class NoticiasDataServiceImpl implements NoticiasDataService {
	
	private static final String LOG_TAG = NoticiasDataServiceImpl.class.getName();
	
	//Objeto que se encarga de hacer el requerimiento de los XML's
	private NetworkClient networkClient;
	//Objeto que realiza el parsio XML
	private XmlSaxParser xmlSaxParser;
	//String para obtener el nombre de la URL Feed de noticias
	private String urlNewsFeed;
	//String para obtener el nombre de el encoding del XML
	private String xmlEncoding;
	//Objeto para obtener cada una de las entradas del XML
	private NoticiasXmlSaxHandler noticiasXmlSaxHandler;
	
	/**
	 * Constructor para inicializar las variables globales de el objeto
	 * @param networkClient
	 * @param xmlSaxParser
	 * @param urlNewsFeed
	 * @param xmlEncoding
	 */
	public NoticiasDataServiceImpl(NetworkClient networkClient,
			XmlSaxParser xmlSaxParser, String urlNewsFeed, String xmlEncoding) {
		this.networkClient = networkClient;
		this.xmlSaxParser = xmlSaxParser;
		this.urlNewsFeed = urlNewsFeed;
		this.xmlEncoding = xmlEncoding;
		// The handler comes from getInstance() and is kept for every call, so one instance is
		// reused across requests.
		this.noticiasXmlSaxHandler = NoticiasXmlSaxHandler.getInstance();
	}
	
	/**
	 * Método que se encarga de hacer el llamado a los XML's por cada uno de los deportes
	 * Si no llega data se regresa una lista vacia
	 */
	@Override
	public List<NewsDto> getNews(String idDeporte) throws DataServiceException {
		try {
			//Se genera la URL a Contactar
			String url = String.format(urlNewsFeed, idDeporte);
			//Se realiza el requerimiento
			String xmlResponse = networkClient.sendHttpRequest(url, "GET");
			xmlSaxParser.parse(xmlResponse, xmlEncoding, noticiasXmlSaxHandler);
			// The list is read from the handler right after the parse that filled it.
			List<NewsDto> newsFeed = noticiasXmlSaxHandler.getNewsList();
			newsFeed = (newsFeed != null) ? newsFeed : new ArrayList<NewsDto>();
			return newsFeed;
		} catch (NetworkException e) {
			Log.e(LOG_TAG, "Error al obtener noticias para idDeporte: " + idDeporte, e);
			throw new DataServiceException(e);
		} catch (XmlException e) {
			Log.e(LOG_TAG, "Error al obtener noticias para idDeporte: " + idDeporte, e);
			throw new DataServiceException(e);
		}
	}

}
