/*
 * Fetches each calendar resource over HTTP and parses the XML reply into a DTO. All three getters
 * follow the same path. Each sends a request to its configured URL with the configured encoding,
 * runs the shared SAX parser with the matching handler, and then reads the result that handler
 * built. Network and XML failures are both wrapped in DataServiceException. A null handler result
 * is replaced by an empty DTO, so a successful call never returns null.
 */
package com.minotia.deportes.android.futbol.calendario.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.exception.NetworkException;
import com.minotia.deportes.android.common.exception.XmlException;
import com.minotia.deportes.android.common.util.NetworkClient;
import com.minotia.deportes.android.common.util.XmlSaxParser;
import com.minotia.deportes.android.futbol.calendario.dto.CalendarioDto;
import com.minotia.deportes.android.futbol.calendario.dto.TournamentClubesDto;
import com.minotia.deportes.android.futbol.calendario.dto.TournamentsDto;
import com.minotia.deportes.android.futbol.calendario.xmlhandler.CalendarioXmlSaxHandler;
import com.minotia.deportes.android.futbol.calendario.xmlhandler.TournamentClubesXmlSaxHandler;
import com.minotia.deportes.android.futbol.calendario.xmlhandler.TournamentsXmlSaxHandler;

public class CalendarioDataServiceImpl implements CalendarioDataService {
	private NetworkClient networkClient;
       
	private XmlSaxParser xmlSaxParser;
	
	private String urlCalendario, urlTorneos, urlClubes;
	
	private String xmlEncoding;

	private CalendarioXmlSaxHandler calendarioXmlSaxHandler;

	private TournamentsXmlSaxHandler tournamentsXmlSaxHandler;

	private TournamentClubesXmlSaxHandler tournamentClubesXmlSaxHandler;

	public CalendarioDataServiceImpl(NetworkClient networkClient,
			XmlSaxParser xmlSaxParser, 
			String urlCalendario,
			String urlTorneos,
			String urlClubes,
			String xmlEncoding) {
		this.networkClient = networkClient;
		this.xmlSaxParser = xmlSaxParser;	
		this.urlCalendario = urlCalendario;
		this.urlTorneos = urlTorneos;
		this.urlClubes = urlClubes;
		this.xmlEncoding = xmlEncoding;
		// Handlers are obtained once here and kept. Each getter reads its result from the same
		// handler instance it just handed to the parser, so that read must come after the parse
		// call.
		this.calendarioXmlSaxHandler = CalendarioXmlSaxHandler.getInstance();
		this.tournamentsXmlSaxHandler = TournamentsXmlSaxHandler.getInstance();
		this.tournamentClubesXmlSaxHandler = TournamentClubesXmlSaxHandler.getInstance();		
	}
	
	@Override
	public CalendarioDto getCalendario() throws DataServiceException {
		CalendarioDto calendario;
		try {
			// The calendar is requested with POST, while tournaments and clubs use GET. The same
			// xmlEncoding value goes to both the request and the parser.
			String response = networkClient.sendHttpRequest(urlCalendario, "POST", xmlEncoding); 
			xmlSaxParser.parse(response, xmlEncoding, calendarioXmlSaxHandler);
			calendario = calendarioXmlSaxHandler.getCalendario();
			// An empty CalendarioDto's lazy getters return an empty jornada list and a default
			// TournamentDto, so callers can use the result without null checks.
			if(calendario == null) {
				calendario = new CalendarioDto();
			}			
		} catch (NetworkException e) {
			throw new DataServiceException(e);
		} catch (XmlException e) {
			throw new DataServiceException(e);
		} 
		return calendario;
	}

	@Override
	public TournamentsDto getTorneos() throws DataServiceException {
		TournamentsDto tournaments;
		try {
			// Same flow as getCalendario, but with GET against urlTorneos and the tournaments
			// handler. A null result becomes an empty TournamentsDto.
			String response = networkClient.sendHttpRequest(urlTorneos, "GET", xmlEncoding); 			
			xmlSaxParser.parse(response, xmlEncoding, tournamentsXmlSaxHandler);
			tournaments = tournamentsXmlSaxHandler.getTournaments();
			if(tournaments == null) {
				tournaments = new TournamentsDto();
			}			
		} catch (NetworkException e) {
			throw new DataServiceException(e);
		} catch (XmlException e) {
			throw new DataServiceException(e);
		} 
		return tournaments;		
	}

	@Override
	public TournamentClubesDto getClubes() throws DataServiceException {
		TournamentClubesDto tournamentClubes;
		try {
			// A null handler result becomes an empty TournamentClubesDto, whose getClub then
			// returns null for any id.
			String response = networkClient.sendHttpRequest(urlClubes, "GET", xmlEncoding); 
			xmlSaxParser.parse(response, xmlEncoding, tournamentClubesXmlSaxHandler);
			tournamentClubes = tournamentClubesXmlSaxHandler.getTournamentClubes();
			if(tournamentClubes == null) {
				tournamentClubes = new TournamentClubesDto();
			}			
		} catch (NetworkException e) {
			throw new DataServiceException(e);
		} catch (XmlException e) {
			throw new DataServiceException(e);
		} 
		return tournamentClubes;
	}

}
