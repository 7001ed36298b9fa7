package com.minotia.deportes.android.publicidad.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.exception.NetworkException;
import com.minotia.deportes.android.common.exception.XmlException;
import com.minotia.deportes.android.common.util.NetworkClient;
import com.minotia.deportes.android.common.util.XmlSaxParser;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;
import com.minotia.deportes.android.publicidad.xmlhandler.PublicidadXmlSaxHandler;

/**
 * Clase <code>PublicidadDataServiceImpl</code> que implementa la interfaz
 * {@link PublicidadDataService}.
 * 
 * Obtiene la infomacion de Publicidad del Xml en el feed de publicidad
 */
public class PublicidadDataServiceImpl implements PublicidadDataService {

	private NetworkClient networkClient;
	private XmlSaxParser xmlSaxParser;
	private String urlFeedPublicidad;

	private PublicidadXmlSaxHandler publicidadXmlSaxHandler;
	private String xmlEncoding;


	public PublicidadDataServiceImpl(NetworkClient networkClient,
			XmlSaxParser xmlSaxParser, String urlFeedPublicidad,
			String xmlEncoding) {
		super();

		this.networkClient = networkClient;
		this.xmlSaxParser = xmlSaxParser;
		this.urlFeedPublicidad = urlFeedPublicidad;

		// The handler is the shared singleton, so concurrent calls on any instance share parse
		// state.
		publicidadXmlSaxHandler = PublicidadXmlSaxHandler.getInstance();
		this.xmlEncoding = xmlEncoding;
	}


	@Override
	public PublicidadDto getPublicidad() throws DataServiceException {

		try {

			// Obtenemos el flujo del XML
			String xml = networkClient.sendHttpRequest(urlFeedPublicidad,
			        "GET");

			// Leemos los datos del XML
			xmlSaxParser.parse(xml, xmlEncoding, publicidadXmlSaxHandler);

			// Read right after parse because the next parse on the shared handler replaces this
			// result.
			PublicidadDto publicidadDto = publicidadXmlSaxHandler
					.getPublicidad();

			/*
			 * Si no pudimos obtener la publicidad del feed
			 */
			if (publicidadDto == null) {
				/* Generar una nueva instancia de PublicidadDto */
				publicidadDto = new PublicidadDto();
			}

			// Never null: the handler already returns a new empty PublicidadDto when the feed had
			// no publicidad element.
			return publicidadDto;

		} catch (NetworkException ex) {

			// Network and XML failures are wrapped so callers handle one exception type.
			throw new DataServiceException(ex);
		} catch (XmlException ex) {

			throw new DataServiceException(ex);
		}
	}


}
