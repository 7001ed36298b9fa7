/*
 * Builds one ScoresEntity per partido element and adds it to mValueList at its end tag. For local
 * and visitante, the goal count comes from the goles attribute at the start tag, and the team name
 * comes from the element text at the end tag.
 */
package com.minotia.deportes.android.parsers.parser_handler;

import com.minotia.deportes.android.entity.ScoresEntity;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ScoresHandler extends MainXMLHandler {

	private ScoresEntity mCurrentScores;

	private StringBuilder mBuilder;

	// Scores
	private final String ITEM_NAME = "partido";
	private final String SCORE_NUMBER = "numero";
	private final String SCORE_DATE = "fecha";
	private final String LOCAL_NAME = "local";
	private final String VISITOR_NAME = "visitante";
	private final String GOALS = "goles";
	private final String ID = "id";

	private final String NO_GAME_SCORE = "-";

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
			mCurrentScores = new ScoresEntity();
			mCurrentScores.setMatchId(attributes.getValue(ID));
		} else if (localName.equalsIgnoreCase(LOCAL_NAME)) {
			// A leading dash is removed only when something follows it: "-2" becomes "2", while a
			// lone "-" is kept. goles must be present, or startsWith throws NullPointerException.
			if (attributes.getValue(GOALS).startsWith(NO_GAME_SCORE)
					&& attributes.getValue(GOALS).length() > 1) {
				mCurrentScores.setLocalGoals(attributes.getValue(GOALS)
						.substring(1, attributes.getValue(GOALS).length()));
			} else {
				mCurrentScores
						.setLocalGoals(attributes.getValue(GOALS));
			}
		} else if (localName.equalsIgnoreCase(VISITOR_NAME)) {
			if (attributes.getValue(GOALS).startsWith(NO_GAME_SCORE)
					&& attributes.getValue(GOALS).length() > 1) {
				mCurrentScores.setVisitorGoals(attributes.getValue(GOALS)
						.substring(1, attributes.getValue(GOALS).length()));
			} else {
				mCurrentScores
						.setVisitorGoals(attributes.getValue(GOALS));
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		if (mCurrentScores != null) {
			if (localName.equalsIgnoreCase(LOCAL_NAME)) {
				// Names are stored without trim, so whitespace gathered since the previous end tag
				// is kept: a newline between the local end tag and the visitante element holding
				// Norte makes the visitor a newline followed by Norte.
				mCurrentScores.setLocal((mBuilder.toString()));
			} else if (localName.equalsIgnoreCase(VISITOR_NAME)) {
				mCurrentScores.setVisitor((mBuilder.toString()));
			} else if (localName.equalsIgnoreCase(ITEM_NAME)) {
				mValueList.add(mCurrentScores);
			}
		}
		// Cleared at every end tag, so text before the first match is not kept.
		mBuilder.setLength(0);
	}

}
