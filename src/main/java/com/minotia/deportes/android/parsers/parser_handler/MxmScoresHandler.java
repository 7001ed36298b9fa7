/*
 * Builds one MxmScoresEntity per resultado element and adds it to mValueList when that element
 * closes. The match id and the team fields come from attributes at start tags, equipo1 for the
 * local side and equipo2 for the visitor. Status, short status, tournament id, date, time and
 * jornada come from element text, read trimmed at end tags and then cleared.
 */
package com.minotia.deportes.android.parsers.parser_handler;

import com.minotia.deportes.android.entity.MxmScoresEntity;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MxmScoresHandler extends MainXMLHandler {

	private MxmScoresEntity mCurrentScores;

	private StringBuilder mBuilder;

	// Scores
	private final String ITEM_NAME = "resultado";
	private final String ID = "id";
	private final String LOCAL = "equipo1";
	private final String VISITOR = "equipo2";
	private final String NAME = "nombre";
	private final String SCORE = "score";
	private final String PENALTIES = "penalties";
	private final String IMG = "img1";
	private final String ABREV = "abrev";
	private final String STATUS = "status";
	private final String STATUS_ABREVIADO = "statusAbreviado";
	private final String TOURNAMENT_ID = "idtorneo";
	private final String DATE = "fecha";
	private final String TIME = "hora";
	private final String JORNADA = "jornada";

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		mBuilder.append(ch, start, length);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mValueList = new ArrayList<Object>();
		mBuilder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (localName.equalsIgnoreCase(ITEM_NAME)) {
			mCurrentScores = new MxmScoresEntity();
			// id must be present, because getValue returns null for a missing attribute and trim
			// would then throw NullPointerException.
			mCurrentScores.setMatchId(attributes.getValue(ID).trim());
		} else if (localName.equalsIgnoreCase(LOCAL)) {
			// equipo1 and equipo2 must sit inside a resultado, since mCurrentScores is null before
			// the first one. For the same trim reason as id, nombre, score, penalties, img1 and
			// abrev must all be present.
			mCurrentScores.setLocalName(attributes.getValue(NAME).trim());
			mCurrentScores.setLocalScore(attributes.getValue(SCORE).trim());
			mCurrentScores.setLocalPenalties(attributes.getValue(PENALTIES)
					.trim());
			mCurrentScores.setLocalImg(attributes.getValue(IMG).trim());
			mCurrentScores.setLocalAbrev(attributes.getValue(ABREV).trim());
		} else if (localName.equalsIgnoreCase(VISITOR)) {
			mCurrentScores.setVisitorName(attributes.getValue(NAME).trim());
			mCurrentScores.setVisitorScore(attributes.getValue(SCORE).trim());
			mCurrentScores.setVisitorPenalties(attributes.getValue(PENALTIES)
					.trim());
			mCurrentScores.setVisitorImg(attributes.getValue(IMG).trim());
			mCurrentScores.setVisitorAbrev(attributes.getValue(ABREV).trim());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		// Skips text end tags that close before the first resultado; after that, mCurrentScores
		// keeps the last entity, so such tags still update it outside a resultado.
		if (mCurrentScores != null) {
			if (localName.equalsIgnoreCase(STATUS)) {
				mCurrentScores.setStatus((mBuilder.toString().trim()));
			} else if (localName.equalsIgnoreCase(STATUS_ABREVIADO)) {
				mCurrentScores
						.setStatusAbreviado((mBuilder.toString().trim()));
			} else if (localName.equalsIgnoreCase(TOURNAMENT_ID)) {
				mCurrentScores.setTournamentId((mBuilder.toString().trim()));
			} else if (localName.equalsIgnoreCase(DATE)) {
				mCurrentScores.setDate(mBuilder.toString().trim());
			} else if (localName.equalsIgnoreCase(TIME)) {
				mCurrentScores.setTime(mBuilder.toString().trim());
			} else if (localName.equalsIgnoreCase(ITEM_NAME)) {
				// The entity is added only at its own end tag, after the text fields of its child
				// elements have been set.
				mValueList.add(mCurrentScores);
			} else if (localName.equalsIgnoreCase(JORNADA)) {
				mCurrentScores.setJornada(mBuilder.toString().trim());
			}
		}
		// Cleared at every end tag, so text before the first result is not kept.
		mBuilder.setLength(0);
	}
}
