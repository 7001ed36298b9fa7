/*
 * Builds a TournamentClubesDto from a tournament's club list XML, driven by SAX callbacks. Each
 * start or end tag goes through handleElement. It creates the container at the tournament tag and
 * a ClubDto at each club tag, fills the open club's id, name and two image fields from their text
 * when those tags close, and adds the club to the container when the club tag closes. Text is
 * gathered into a buffer that every start tag renews and every end tag clears.
 */
package com.minotia.deportes.android.futbol.calendario.xmlhandler;

import com.minotia.deportes.android.futbol.calendario.dto.ClubDto;
import com.minotia.deportes.android.futbol.calendario.dto.TournamentClubesDto;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TournamentClubesXmlSaxHandler extends DefaultHandler {

	public static final String XML_TAG_TOURNAMENT = "tournament";
	public static final String XML_TAG_TOURNAMENT_ID = "tournament_id";
	public static final String XML_TAG_CLUBES = "clubes";
	public static final String XML_TAG_CLUB = "club";
	public static final String XML_TAG_CLUB_ID = "club_id";
	public static final String XML_TAG_CLUB_NAME = "club_name";
	public static final String XML_TAG_CLUB_IMAGE_70_70 = "club_image_70_70";
	public static final String XML_TAG_CLUB_IMAGE_100_120 = "club_image_100_120";

	/**
	 * One shared instance carries all the parse state; startDocument clears it so each parse
	 * starts empty.
	 */
	private static TournamentClubesXmlSaxHandler tournamentClubesXmlSaxHandler;

	private TournamentClubesDto tournamentClubes;
	private ClubDto currentClub;
	private StringBuilder currentElementValue;

	private TournamentClubesXmlSaxHandler() {
	}

	public static TournamentClubesXmlSaxHandler getInstance() {
		if (tournamentClubesXmlSaxHandler == null) {
			tournamentClubesXmlSaxHandler = new TournamentClubesXmlSaxHandler();
		}
		return tournamentClubesXmlSaxHandler;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		tournamentClubes = null;
		currentClub = null;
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
	 * Tags are matched on localName, so the parser must be namespace-aware; unmatched tags change
	 * nothing but still renew or clear the text buffer.
	 */
	private void handleElement(String localName, Attributes attributes, boolean startElement) {
		if (XML_TAG_TOURNAMENT.equals(localName)) {
			if (startElement) {
				// The tournament element must enclose tournament_id and every club, since both are
				// written into this object.
				tournamentClubes = new TournamentClubesDto();
			}

		} else if (XML_TAG_TOURNAMENT_ID.equals(localName)) {
			if (!startElement) {
				tournamentClubes.setTournamentId(getCurrentElementValue());
			}

		} else if (XML_TAG_CLUBES.equals(localName)) {
			// Ignorar tag.

		} else if (XML_TAG_CLUB.equals(localName)) {
			if (startElement) {
				currentClub = new ClubDto();
			} else {
				// A club joins the list only when its end tag is reached, with whatever fields its
				// children set; fields whose tags never appear stay unset.
				tournamentClubes.addClub(currentClub);
			}

		} else if (XML_TAG_CLUB_ID.equals(localName)) {
			if (!startElement) {
				currentClub.setId(getCurrentElementValue());
			}

		} else if (XML_TAG_CLUB_NAME.equals(localName)) {
			if (!startElement) {
				currentClub.setName(getCurrentElementValue());
			}

		} else if (XML_TAG_CLUB_IMAGE_70_70.equals(localName)) {
			if (!startElement) {
				currentClub.setImage70x70(getCurrentElementValue());
			}

		} else if (XML_TAG_CLUB_IMAGE_100_120.equals(localName)) {
			if (!startElement) {
				currentClub.setImage100x120(getCurrentElementValue());
			}
		}

		if (startElement) {
			currentElementValue = new StringBuilder();
		} else {
			currentElementValue = null;
		}
	}

	private String getCurrentElementValue() {
		// Reads the buffer made at the matching start tag, so each tracked field element must hold
		// only text and no child element.
		return currentElementValue.toString().trim();
	}

	/**
	 * Null until a tournament element has been seen in the latest parse.
	 */
	public TournamentClubesDto getTournamentClubes() {
		return tournamentClubes;
	}
}
