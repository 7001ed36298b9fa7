/*
 * Builds a TournamentsDto from tournament list XML as SAX reports tags and text. handleElement
 * creates the container at the tournaments tag and a TournamentDto at each tournament tag. It
 * stores each field's trimmed text when that field's tag closes, and adds the finished tournament
 * to the container at the tournament end tag. One shared instance holds the parse state, which
 * startDocument clears before each document.
 */
package com.minotia.deportes.android.futbol.calendario.xmlhandler;

import com.minotia.deportes.android.futbol.calendario.dto.TournamentDto;
import com.minotia.deportes.android.futbol.calendario.dto.TournamentsDto;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TournamentsXmlSaxHandler extends DefaultHandler {

	public static final String XML_TAG_TOURNAMENTS = "tournaments";
	public static final String XML_TAG_TOURNAMENT = "tournament";
	public static final String XML_TAG_ID = "tournament_id";
	public static final String XML_TAG_NAME = "tournament_name";
	public static final String XML_TAG_START_DATE = "tournament_startdate";
	public static final String XML_TAG_FINISH_DATE = "tournament_finishdate";
	public static final String XML_TAG_MX_CURRENT = "tournament_mx_current";

	private static TournamentsXmlSaxHandler tournamentsXmlSaxHandler;

	private TournamentsDto tournaments;
	private TournamentDto currentTournament;
	/**
	 * Non-null only between a start tag and the next start or end tag.
	 */
	private StringBuilder currentElementValue;

	private TournamentsXmlSaxHandler() {
	}

	public static TournamentsXmlSaxHandler getInstance() {
		if (tournamentsXmlSaxHandler == null) {
			tournamentsXmlSaxHandler = new TournamentsXmlSaxHandler();
		}
		return tournamentsXmlSaxHandler;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		tournaments = null;
		currentTournament = null;
		currentElementValue = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		handleElement(localName, attributes, true);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// Text outside that window is dropped, such as whitespace between a child's end tag and
		// its parent's end tag.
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

	private void handleElement(String localName, Attributes attributes, boolean startElement) {
		if (XML_TAG_TOURNAMENTS.equals(localName)) {
			if (startElement) {
				tournaments = new TournamentsDto();
			}

		} else if (XML_TAG_TOURNAMENT.equals(localName)) {
			if (startElement) {
				currentTournament = new TournamentDto();
			} else {
				// Needs the tournaments element to have opened first, since the container is
				// created only there.
				tournaments.addTournament(currentTournament);
			}

		} else if (XML_TAG_ID.equals(localName)) {
			if (!startElement) {
				currentTournament.setId(getCurrentElementValue());
			}

		} else if (XML_TAG_NAME.equals(localName)) {
			if (!startElement) {
				currentTournament.setName(getCurrentElementValue());
			}

		} else if (XML_TAG_START_DATE.equals(localName)) {
			if (!startElement) {
				// Dates are stored as trimmed text and are not parsed here, unlike the match dates
				// in the calendar handler.
				currentTournament.setStartDate(getCurrentElementValue());
			}

		} else if (XML_TAG_FINISH_DATE.equals(localName)) {
			if (!startElement) {
				currentTournament.setFinishDate(getCurrentElementValue());
			}

		} else if (XML_TAG_MX_CURRENT.equals(localName)) {
			if (!startElement) {
				// The current flag is also stored as raw trimmed text, with no check of its value
				// here.
				currentTournament.setMxCurrent(getCurrentElementValue());
			}
		}

		if (startElement) {
			currentElementValue = new StringBuilder();
		} else {
			currentElementValue = null;
		}
	}

	private String getCurrentElementValue() {
		// A tracked field that contained a child element reaches here with a null buffer and
		// yields an empty string.
		if (currentElementValue == null) {
			currentElementValue = new StringBuilder();
		}
		return currentElementValue.toString().trim();
	}

	/**
	 * Null before any parse and when the document has no tournaments element.
	 */
	public TournamentsDto getTournaments() {
		return tournaments;
	}
}
