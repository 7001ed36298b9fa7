package com.minotia.deportes.android.futbol.estadisticas.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.exception.NetworkException;
import com.minotia.deportes.android.common.exception.XmlException;
import com.minotia.deportes.android.common.util.NetworkClient;
import com.minotia.deportes.android.common.util.XmlSaxParser;
import com.minotia.deportes.android.futbol.calendario.dataservice.CalendarioDataService;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaAscensoDto;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaDescensoDto;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaGeneralDto;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaGoleoEquipoDto;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaGoleoIndividualDto;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaGruposDto;
import com.minotia.deportes.android.futbol.estadisticas.xmlhandler.GoleoEquiposXmlSaxHandler;
import com.minotia.deportes.android.futbol.estadisticas.xmlhandler.GoleoIndividualXmlSaxHandler;
import com.minotia.deportes.android.futbol.estadisticas.xmlhandler.TablaAscensoXmlSaxHandler;
import com.minotia.deportes.android.futbol.estadisticas.xmlhandler.TablaDescensoXmlSaxHandler;
import com.minotia.deportes.android.futbol.estadisticas.xmlhandler.TablaGeneralXmlSaxHandler;
import com.minotia.deportes.android.futbol.estadisticas.xmlhandler.TablaGruposXmlSaxHandler;

/** Implementacion de los metodos del servicio de datos para las estadisticas. */
public class EstadisticasDataServiceImpl implements EstadisticasDataService {

	/** Instancia del cliente de red para poder ejecutar llamadas HTTP. */
	private NetworkClient networkClient;

	/** Instancia del parser utilizado para parsear los XMLs. */
	private XmlSaxParser xmlSaxParser;
	
	/** Instancia del servicio de datos del calendario. */
	private CalendarioDataService calendarioDataService;

	/** Url del feed de la tabla general. */
	private String urlFeedTablaGeneral;

	/** Url del feed de la tabla por grupos. */
	private String urlFeedTablaGrupos;

	/** Url del feed de la tabla de goleo individual. */
	private String urlFeedTablaGoleoIndividual;

	/** Url del feed de la tabla de goleo por equipo. */
	private String urlFeedTablaGoleoEquipo;

	/** Url del feed de la tabla descenso. */
	private String urlFeedTablaDescenso;
	
	/** Url del feed de la tabla Ascenso. */
	private String urlFeedTablaAscenso;

	/** XML encoding de la tabla general. */
	private String xmlEncodingTablaGeneral;

	/** XML encoding de la tabla por grupos. */
	private String xmlEncodingTablaGrupos;

	/** XML encoding de la tabla de goleo individual. */
	private String xmlEncodingTablaGoleoIndividual;

	/** XML encoding de la tabla de goleo por equipo. */
	private String xmlEncodingTablaGoleoEquipo;

	/** XML encoding de la tabla descenso. */
	private String xmlEncodingTablaDescenso;
	
	/** XML encoding de la tabla Ascenso. */
	private String xmlEncodingTablaAscenso;

	/** Instancia del manejador de XML para el feed de la tabla general. */
	private TablaGeneralXmlSaxHandler tablaGeneralXmlSaxHandler;

	/** Instancia del manejador de XML para el feed de la tabla por grupos. */
	private TablaGruposXmlSaxHandler tablaGruposXmlSaxHandler;

	/** Instancia del manejador de XML para el feed de la tabla de goleo individual. */
	private GoleoIndividualXmlSaxHandler tablaGoleoIndividualXmlSaxHandler;

	/** Instancia del manejador de XML para el feed de la tabla de goleo por equipo. */
	private GoleoEquiposXmlSaxHandler tablaGoleoEquiposXmlSaxHandler;

	/** Instancia del manejador de XML para el feed de la tabla descenso. */
	private TablaDescensoXmlSaxHandler tablaDescensoXmlSaxHandler;
	
	/** Instancia del manejador de XML para el feed de la tabla ascenso. */
	private TablaAscensoXmlSaxHandler tablaAscensoXmlSaxHandler;
	
	
	

	/**
	 * Constructor default.
	 * 
	 * @param networkClient
	 *          Instancia del cliente de red para realizar las llamadas.
	 * @param xmlSaxParser
	 *          Instancia del parser de XML.
	 * @param calendarioDataService
	 *          Instancia del servicio de datos del calendario.
	 * @param urlFeedTablaGeneral
	 *          Url del feed de la tabla general.
	 * @param urlFeedTablaGrupos
	 *          Url del feed de la tabla por grupos.
	 * @param urlFeedTablaGoleoIndividual
	 *          Url del feed de la tabla de goleo individual.
	 * @param urlFeedTablaGoleoEquipo
	 *          Url del feed de la tabla de goleo por equipo.
	 * @param urlFeedTablaDescenso
	 *          Url del feed de la tabla de descenso.
	 *@param urlFeedTablaAscenso
	 *          Url del feed de la tabla de Ascenso.
	 * @param xmlEncodingTablaGeneral
	 *          XML encoding de la tabla general.
	 * @param xmlEncodingTablaGrupos
	 *          XML encoding de la tabla por grupos.
	 * @param xmlEncodingTablaGoleoIndividual
	 *          XML encoding de la tabla de goleo individual.
	 * @param xmlEncodingTablaGoleoEquipo
	 *          XML encoding de la tabla de goleo por equipo.
	 * @param xmlEncodingTablaDescenso
	 *          XML encoding de la tabla descenso.
	 * @param xmlEncodingTablaAscenso
	 *          XML encoding de la tabla Ascenso.
	 * */
	public EstadisticasDataServiceImpl(NetworkClient networkClient, XmlSaxParser xmlSaxParser,
			CalendarioDataService calendarioDataService,
			String urlFeedTablaGeneral, String urlFeedTablaGrupos, String urlFeedTablaGoleoIndividual,
			String urlFeedTablaGoleoEquipo, String urlFeedTablaDescenso, String urlFeedTablaAscenso,
			String xmlEncodingTablaGeneral, String xmlEncodingTablaGrupos,
			String xmlEncodingTablaGoleoIndividual, String xmlEncodingTablaGoleoEquipo,
			String xmlEncodingTablaDescenso, String xmlEncodingTablaAscenso) {
		this.networkClient = networkClient;
		this.xmlSaxParser = xmlSaxParser;
		this.calendarioDataService = calendarioDataService;
		this.urlFeedTablaGeneral = urlFeedTablaGeneral;
		this.urlFeedTablaGrupos = urlFeedTablaGrupos;
		this.urlFeedTablaGoleoIndividual = urlFeedTablaGoleoIndividual;
		this.urlFeedTablaGoleoEquipo = urlFeedTablaGoleoEquipo;
		this.urlFeedTablaDescenso = urlFeedTablaDescenso;
		this.urlFeedTablaAscenso = urlFeedTablaAscenso;
		this.xmlEncodingTablaGeneral = xmlEncodingTablaGeneral;
		this.xmlEncodingTablaGrupos = xmlEncodingTablaGrupos;
		this.xmlEncodingTablaGoleoIndividual = xmlEncodingTablaGoleoIndividual;
		this.xmlEncodingTablaGoleoEquipo = xmlEncodingTablaGoleoEquipo;
		this.xmlEncodingTablaDescenso = xmlEncodingTablaDescenso;
		this.xmlEncodingTablaAscenso = xmlEncodingTablaAscenso;

		// The handlers come from getInstance and are kept as fields, so each call reuses the same
		// handler objects; a handler's result must be read right after its own parse, before
		// another parse can overwrite it.
		this.tablaGeneralXmlSaxHandler = TablaGeneralXmlSaxHandler.getInstance();
		this.tablaGruposXmlSaxHandler = TablaGruposXmlSaxHandler.getInstance();
		this.tablaGoleoIndividualXmlSaxHandler = GoleoIndividualXmlSaxHandler.getInstance();
		this.tablaGoleoEquiposXmlSaxHandler = GoleoEquiposXmlSaxHandler.getInstance();
		this.tablaDescensoXmlSaxHandler = TablaDescensoXmlSaxHandler.getInstance();
		this.tablaAscensoXmlSaxHandler = TablaAscensoXmlSaxHandler.getInstance();	
	}

	@Override
	public TablaGeneralDto getTablaGeneral() throws DataServiceException {
		try {
			TablaGeneralDto result = new TablaGeneralDto();
			String response = this.networkClient.sendHttpRequest(this.urlFeedTablaGeneral, "GET",
					this.xmlEncodingTablaGeneral);
			// The same encoding is passed to the HTTP request and to the parser, so the bytes are
			// decoded the same way on both steps.
			this.xmlSaxParser.parse(response, this.xmlEncodingTablaGeneral, this.tablaGeneralXmlSaxHandler);
			// The team list is read from the handler after parsing and stored as is, so the DTO
			// holds the same list instance the handler returned.
			result.setEquipos(this.tablaGeneralXmlSaxHandler.getTablaGeneral());
			// The round name comes from the calendar service, not from this feed; a failure there
			// propagates out of this method as that service throws it.
			result.setJornada(this.calendarioDataService.getCalendario().getCurrentJornada().getNombreJornada());
			// The tournament name also comes from the calendar service, so the table is only as
			// current as the tournament data that service reports.
			result.setTorneo(this.calendarioDataService.getTorneos().getCurrentMxTournament().getName());
			return result;
		} catch (NetworkException e) {
			throw new DataServiceException(e);
		} catch (XmlException e) {
			throw new DataServiceException(e);
		}
	}

	@Override
	public TablaGruposDto getTablaGrupos() throws DataServiceException {
		try {
			TablaGruposDto result = new TablaGruposDto();
			String response = this.networkClient.sendHttpRequest(this.urlFeedTablaGrupos, "GET",
					this.xmlEncodingTablaGrupos);
			this.xmlSaxParser.parse(response, this.xmlEncodingTablaGrupos, this.tablaGruposXmlSaxHandler);
			result.setGrupos(this.tablaGruposXmlSaxHandler.getTablaGrupos());
			// The group table sets only the tournament; its round stays null, and the base getter
			// then returns an empty string.
			result.setTorneo(this.calendarioDataService.getTorneos().getCurrentMxTournament().getName());
			return result;
		} catch (NetworkException e) {
			throw new DataServiceException(e);
		} catch (XmlException e) {
			throw new DataServiceException(e);
		}
	}

	@Override
	public TablaGoleoIndividualDto getTablaGoleoIndividual() throws DataServiceException {
		try {
			TablaGoleoIndividualDto result = new TablaGoleoIndividualDto();
			String response = this.networkClient.sendHttpRequest(this.urlFeedTablaGoleoIndividual, "GET",
					this.xmlEncodingTablaGoleoIndividual);
			this.xmlSaxParser.parse(response, this.xmlEncodingTablaGoleoIndividual,
					this.tablaGoleoIndividualXmlSaxHandler);
			// The player list is taken from the handler after parsing, and round and tournament
			// are added afterwards from the calendar service.
			result.setJugadores(this.tablaGoleoIndividualXmlSaxHandler.getTablaGoleoIndividual());
			result.setJornada(this.calendarioDataService.getCalendario().getCurrentJornada().getNombreJornada());
			result.setTorneo(this.calendarioDataService.getTorneos().getCurrentMxTournament().getName());
			return result;
		} catch (NetworkException e) {
			throw new DataServiceException(e);
		} catch (XmlException e) {
			throw new DataServiceException(e);
		}
	}

	@Override
	public TablaGoleoEquipoDto getTablaGoleoEquipo() throws DataServiceException {
		try {
			TablaGoleoEquipoDto result;
			String response = this.networkClient.sendHttpRequest(this.urlFeedTablaGoleoEquipo, "GET",
					this.xmlEncodingTablaGoleoEquipo);
			this.xmlSaxParser.parse(response, this.xmlEncodingTablaGoleoEquipo,
					this.tablaGoleoEquiposXmlSaxHandler);
			// Here the handler builds the whole DTO instead of only a list, so round and
			// tournament are set on the object it returned.
			result = this.tablaGoleoEquiposXmlSaxHandler.getTablaGoleoEquipos();
			// A null from the handler is replaced with an empty DTO, so the setters below never
			// run on null and callers always get an object.
			result = result == null ? new TablaGoleoEquipoDto() : result;
			result.setJornada(this.calendarioDataService.getCalendario().getCurrentJornada().getNombreJornada());
			result.setTorneo(this.calendarioDataService.getTorneos().getCurrentMxTournament().getName());
			return result;
		} catch (NetworkException e) {
			throw new DataServiceException(e);
		} catch (XmlException e) {
			throw new DataServiceException(e);
		}
	}

	@Override
	public TablaDescensoDto getTablaDescenso() throws DataServiceException {
		try {
			TablaDescensoDto result = new TablaDescensoDto();
			String response = this.networkClient.sendHttpRequest(this.urlFeedTablaDescenso, "GET",
					this.xmlEncodingTablaDescenso);
			this.xmlSaxParser.parse(response, this.xmlEncodingTablaDescenso, this.tablaDescensoXmlSaxHandler);
			result.setEquipos(this.tablaDescensoXmlSaxHandler.getTablaDescenso());
			// The relegation table sets only the tournament, so its round reads as an empty
			// string.
			result.setTorneo(this.calendarioDataService.getTorneos().getCurrentMxTournament().getName());
			return result;
		} catch (NetworkException e) {
			throw new DataServiceException(e);
		} catch (XmlException e) {
			throw new DataServiceException(e);
		}
	}

	@Override
	public TablaAscensoDto getTablaAscenso() throws DataServiceException {
		try {
			TablaAscensoDto result;
			// Unlike the other tables, this request passes no encoding and the calendar service is
			// not used; torneo and jornada are left as the handler set them.
			String response = this.networkClient.sendHttpRequest(this.urlFeedTablaAscenso, "GET");
			this.xmlSaxParser.parse(response, this.xmlEncodingTablaAscenso, this.tablaAscensoXmlSaxHandler);
			result = this.tablaAscensoXmlSaxHandler.getTablaAscenso();
			// Same null guard as the team goal table: an empty ascent table is returned instead of
			// null.
			result = (result == null)? new TablaAscensoDto() : result;
			return result;
		} catch (NetworkException e) {
			throw new DataServiceException(e);
		} catch (XmlException e) {
			throw new DataServiceException(e);
		}
	}

}
