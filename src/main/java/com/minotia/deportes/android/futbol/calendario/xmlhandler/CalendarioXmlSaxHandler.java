/*
 * Builds a CalendarioDto from calendar XML as a SAX parser reports tags and text. Both tag
 * callbacks go to handleElement. It creates an object when a tracked element opens and, when that
 * element closes, fills the object from its collected text and attaches it to its parent: team and
 * stadium to the current match, match to the current round, round to the calendar. Plain rounds
 * and the five knockout-stage tags each become a JornadaDto. Parse state lives in fields of one
 * shared instance, and startDocument clears it.
 */
package com.minotia.deportes.android.futbol.calendario.xmlhandler;

import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.futbol.calendario.dto.CalendarioDto;
import com.minotia.deportes.android.futbol.calendario.dto.EquipoCalendarioDto;
import com.minotia.deportes.android.futbol.calendario.dto.EstadioDto;
import com.minotia.deportes.android.futbol.calendario.dto.JornadaDto;
import com.minotia.deportes.android.futbol.calendario.dto.PartidoDto;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CalendarioXmlSaxHandler extends DefaultHandler {

	/**
	 * Match date text is read as day-month-year, then hours and minutes in 24-hour time.
	 */
	private static final String DATE_FORMAT_FOR_FECHA_PARTIDO = "dd-MM-yyyy HH:mm";

	/**
	 * Match, stadium and team elements all carry their id in an attribute named id; the three
	 * constants only tell these uses apart.
	 */
	private static final String XML_ATTR_ID_PARTIDO = "id";
	private static final String XML_ATTR_ID_ESTADIO_PARTIDO = "id";
	private static final String XML_ATTR_EQUIPO_ID = "id";
	private static final String XML_ATTR_EQUIPO_GOLES = "goles";
	private static final String XML_ATTR_EQUIPO_PENALES = "penales";
	private static final String XML_TAG_CALENDARIO = "calendario";
	private static final String XML_TAG_JORNADA = "jornada";
	private static final String XML_TAG_NOMBRE_JORNADA = "jornada_nombre";
	private static final String XML_TAG_PARTIDO = "partido";
	private static final String XML_TAG_NUMERO_PARTIDO = "numero";
	private static final String XML_TAG_FECHA_PARTIDO = "fecha";
	private static final String XML_TAG_LUGAR_PARTIDO = "lugar";
	private static final String XML_TAG_ESTADIO_PARTIDO = "estadio";
	private static final String XML_TAG_LOCAL = "local";
	private static final String XML_TAG_VISITANTE = "visitante";

	/**
	 * Each knockout-stage tag stands in place of a jornada element and opens a JornadaDto with a
	 * fixed number from 1 to 5 and a preset name, while a plain jornada gets 0.
	 */
	private static final String XML_TAG_OCTAVOS = "octavos";
	private static final String XML_TAG_CUARTOS = "cuartos";
	private static final String XML_TAG_SEMIFINAL = "semifinal";
	private static final String XML_TAG_TERCER_LUGAR = "tercerlugar";
	private static final String XML_TAG_FINAL = "final";

	/**
	 * The tercerlugar tag has no space, so the display name is built from this spaced text instead
	 * of from the tag.
	 */
	private static final String XML_TAG_TERCER_LUGAR_DESCRIPTION = "tercer lugar";

	private static CalendarioXmlSaxHandler calendarioXmlSaxHandler;

	private CalendarioDto calendario;
	private JornadaDto currentJornada;
	private PartidoDto currentPartido;
	private EquipoCalendarioDto currentEquipo;
	private EstadioDto currentEstadio;
	/**
	 * Holds the text of the element opened most recently; it is null once any element closes,
	 * until the next start tag.
	 */
	private StringBuilder currentElementValue;

	private CalendarioXmlSaxHandler() {
	}

	public static CalendarioXmlSaxHandler getInstance() {
		if (calendarioXmlSaxHandler == null) {
			calendarioXmlSaxHandler = new CalendarioXmlSaxHandler();
		}
		return calendarioXmlSaxHandler;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Without this reset, a document lacking a calendario element would leave getCalendario
		// returning the previous parse's result.
		calendario = null;
		currentJornada = null;
		currentPartido = null;
		currentEquipo = null;
		currentEstadio = null;
		currentElementValue = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Tags are matched on localName, which SAX fills only when the parser is namespace-aware.
		handleElement(localName, attributes, true);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// Text that arrives while the buffer is null is dropped, such as whitespace between a
		// child's end tag and its parent's end tag.
		if (currentElementValue == null || ch == null) {
			return;
		}
		for (int i = start; i < (start + length); i++) {
			currentElementValue.append(ch[i]);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		handleElement(localName, null, false);
		super.endElement(uri, localName, qName);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * Gets the tag's attributes on opening and null on closing; the branches expect the usual
	 * nesting, such as a partido inside a round and a team inside a partido.
	 */
	private void handleElement(String localName, Attributes attributes, boolean startElement) {
		if (XML_TAG_CALENDARIO.equals(localName)) {
			if (startElement) {
				calendario = new CalendarioDto();
			}

		} else if (XML_TAG_JORNADA.equals(localName) || XML_TAG_OCTAVOS.equals(localName)
				|| XML_TAG_CUARTOS.equals(localName) || XML_TAG_SEMIFINAL.equals(localName)
				|| XML_TAG_TERCER_LUGAR.equals(localName) || XML_TAG_FINAL.equals(localName)) {
			if (startElement) {

				if (XML_TAG_JORNADA.equals(localName)) {
					currentJornada = new JornadaDto(0);

				} else if (XML_TAG_OCTAVOS.equals(localName)) {
					currentJornada = new JornadaDto(1);
					currentJornada.setNombreJornada(StringUtil.toProperCaseOneWord(XML_TAG_OCTAVOS));

				} else if (XML_TAG_CUARTOS.equals(localName)) {
					currentJornada = new JornadaDto(2);
					currentJornada.setNombreJornada(StringUtil.toProperCaseOneWord(XML_TAG_CUARTOS));

				} else if (XML_TAG_SEMIFINAL.equals(localName)) {
					currentJornada = new JornadaDto(3);
					currentJornada.setNombreJornada(StringUtil.toProperCaseOneWord(XML_TAG_SEMIFINAL));

				} else if (XML_TAG_TERCER_LUGAR.equals(localName)) {
					currentJornada = new JornadaDto(4);
					currentJornada.setNombreJornada(StringUtil.toProperCaseOneWord(XML_TAG_TERCER_LUGAR_DESCRIPTION));

				} else if (XML_TAG_FINAL.equals(localName)) {
					currentJornada = new JornadaDto(5);
					currentJornada.setNombreJornada(StringUtil.toProperCaseOneWord(XML_TAG_FINAL));
				}

			} else if (!currentJornada.getPartidos().isEmpty()) {
				calendario.addJornada(currentJornada);
			}

		} else if (XML_TAG_NOMBRE_JORNADA.equals(localName)) {
			if (!startElement) {
				// This also runs inside a knockout stage, where it replaces the preset name.
				currentJornada.setNombreJornada(getCurrentElementValue());
			}

		} else if (XML_TAG_PARTIDO.equals(localName)) {
			if (startElement) {
				currentPartido = new PartidoDto(attributes.getValue(XML_ATTR_ID_PARTIDO).trim());
			} else {
				currentJornada.addPartido(currentPartido);
			}

		} else if (XML_TAG_NUMERO_PARTIDO.equals(localName)) {
			if (!startElement) {
				currentPartido.setNumero(getCurrentElementValue());
			}

		} else if (XML_TAG_FECHA_PARTIDO.equals(localName)) {
			if (!startElement) {
				currentPartido.setFecha(DateUtil.getDate(getCurrentElementValue(), DATE_FORMAT_FOR_FECHA_PARTIDO));
			}

		} else if (XML_TAG_LUGAR_PARTIDO.equals(localName)) {
			if (!startElement) {
				currentPartido.setLugar(getCurrentElementValue());
			}

		} else if (XML_TAG_ESTADIO_PARTIDO.equals(localName)) {
			if (startElement) {
				currentEstadio = new EstadioDto(attributes.getValue(XML_ATTR_ID_ESTADIO_PARTIDO));
			} else {
				currentEstadio.setNombre(getCurrentElementValue());
				currentPartido.setEstadio(currentEstadio);
			}

		} else if (XML_TAG_LOCAL.equals(localName)) {
			if (startElement) {
				// Goals and penalties stay as attribute strings; an absent attribute comes through
				// as null from Attributes.getValue.
				currentEquipo = new EquipoCalendarioDto(attributes.getValue(XML_ATTR_EQUIPO_ID),
						attributes.getValue(XML_ATTR_EQUIPO_GOLES), attributes.getValue(XML_ATTR_EQUIPO_PENALES));
			} else {
				currentEquipo.setNombre(getCurrentElementValue());
				// The single currentEquipo slot serves both teams: each is finished and attached
				// at its own end tag before the next team element opens.
				currentPartido.setEquipoLocal(currentEquipo);
			}

		} else if (XML_TAG_VISITANTE.equals(localName)) {
			if (startElement) {
				currentEquipo = new EquipoCalendarioDto(attributes.getValue(XML_ATTR_EQUIPO_ID),
						attributes.getValue(XML_ATTR_EQUIPO_GOLES), attributes.getValue(XML_ATTR_EQUIPO_PENALES));
			} else {
				currentEquipo.setNombre(getCurrentElementValue());
				currentPartido.setEquipoVisitante(currentEquipo);
			}
		}

		// A fresh buffer at every start tag, cleared at every end tag, means only a leaf element's
		// text is kept; for example, <lugar> Ciudad </lugar> yields Ciudad after trimming.
		if (startElement) {
			currentElementValue = new StringBuilder();
		} else {
			currentElementValue = null;
		}
	}

	private String getCurrentElementValue() {
		// An element read after one of its children closed finds the buffer null and gets an empty
		// string.
		if (currentElementValue == null) {
			currentElementValue = new StringBuilder();
		}
		return currentElementValue.toString().trim();
	}

	/**
	 * Null before any parse and after a document with no calendario element.
	 */
	public CalendarioDto getCalendario() {
		return calendario;
	}
}
