package com.minotia.deportes.android.fotos.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.exception.NetworkException;
import com.minotia.deportes.android.common.exception.XmlException;
import com.minotia.deportes.android.common.util.NetworkClient;
import com.minotia.deportes.android.common.util.XmlSaxParser;
import com.minotia.deportes.android.fotos.dto.FotoDto;
import com.minotia.deportes.android.fotos.dto.GaleriaDto;
import com.minotia.deportes.android.fotos.jsonparser.FotosListJsonParser;
import com.minotia.deportes.android.fotos.xmlhandler.FotosXmlSaxHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class FotosDataServiceImpl implements FotosDataService {
	
	/**
	 * Cliente red
	 */
	private NetworkClient networkClient;
	
	/**
	 * Parser xml
	 */
	private XmlSaxParser	xmlSaxParser;

	/**
	 * Handler xml
	 */
	private FotosXmlSaxHandler fotosXmlSaxHandler;
	
	/**
	 * URL que tiene las fuentes rss de las fotogalerias
	 */
	private String urlFotosFeed;

	/**
	 * Codificación del xml	 
	 */
	private String galleryEncoding;
	
	/**
	 * Constructor
	 * @param networkClient
	 * 			cliente de red
	 * @param xmlSaxParser
	 * 			parser de xml
	 * @param urlFotosFeed
	 * 			url que tiene las fuentes rss de las fotogalerias
	 * @param galleryEncoding	 
	 * 			codificación del xml
	 */
	public FotosDataServiceImpl(NetworkClient networkClient,
			XmlSaxParser xmlSaxParser, String urlFotosFeed,
			String galleryEncoding) {
		this.networkClient 		= networkClient;
		this.xmlSaxParser 		= xmlSaxParser;
		// The handler comes from getInstance, so it may be shared, and it holds its parsed list
		// between calls; calls to getGallery should not overlap.
		this.fotosXmlSaxHandler = FotosXmlSaxHandler.getInstance();
		this.urlFotosFeed 		= urlFotosFeed;
		this.galleryEncoding	= galleryEncoding;
	}

	@Override
	public List<GaleriaDto> getGalleryList() throws DataServiceException {
		// Network and parsing failures are all wrapped in DataServiceException, so callers deal
		// with only one checked exception type.
		try {
			//obtener feed de galerías
			String response = networkClient.sendHttpRequest(urlFotosFeed, "GET");
			
			//parsear galería d efotos
			List<GaleriaDto> result = FotosListJsonParser.doGetFotogalerias(response);
						
			// An empty list is returned in place of null, so the adapters can call size() without
			// a check.
			if (result == null) {
				result = new ArrayList<GaleriaDto>();
			}
			
			return result;
			
		} catch (NetworkException e) {
			throw new DataServiceException(e);
		} catch (ParserConfigurationException e) {
			throw new DataServiceException(e);
		} catch (SAXException e) {
			throw new DataServiceException(e);
		} catch (IOException e) {
			throw new DataServiceException(e);
		}
	}

	@Override
	public List<FotoDto> getGallery(String urlGallery) throws DataServiceException {
		try {
			//obtener gallery
			String response = networkClient.sendHttpRequest(urlGallery, "GET");

			//parsear contenido
			xmlSaxParser.parse(response, galleryEncoding, fotosXmlSaxHandler);
			
			//obtener lista de fotos
			List<FotoDto> result = fotosXmlSaxHandler.getFotoList();
			
			// A missing photo list becomes an empty list, so callers always get a list.
			if (result == null) {
				result = new ArrayList<FotoDto>();
			}
			
			// regresar valor
			return result;			
		} catch (NetworkException e) {
			throw new DataServiceException(e);
		} catch (XmlException e) {
			throw new DataServiceException(e);
		}
	}	
}
