/*
 * Reads tournament XML into LeagueEntity objects, one per tournament element, each added to
 * mValueList when that element closes. A new entity is created at the tournament start tag, and a
 * Statistics object is attached at the tournament_stadistics start tag. characters gathers text
 * into mBuilder, and endElement reads it trimmed and then clears it, so each value is the text
 * gathered since the previous end tag.
 */
package com.minotia.deportes.android.parsers.parser_handler;

import com.minotia.deportes.android.entity.LeagueEntity;

import java.text.ParseException;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LeagueHandler extends MainXMLHandler {

	/**
	 * Still points at the last league after its end tag, so it stays non-null for the rest of the
	 * document once the first tournament opens.
	 */
	private LeagueEntity mCurrentLeague;

	private StringBuilder mBuilder;

	// League
	private final String ITEM_NAME = "tournament";
	private final String TOURNAMENT_ID = "tournament_id";
	private final String TOURNAMENT_NAME = "tournament_name";
	private final String START_DATE = "tournament_startdate";
	private final String FINISH_DATE = "tournament_finishdate";
	private final String TOURNAMENT_STADISTICS = "tournament_stadistics";
	private final String TOURNAMENT_TEAMSCLASSIFICATION = "tournament_teamsclassification";
	private final String TOURNAMENT_TABLADESCENSO = "tournament_tablaDescenso";
	private final String TOURNAMENT_GOALSBYPLAYER = "tournament_goalsbyplayer";
	private final String TOURNAMENT_GOALKEEPERS = "tournament_goalkeepers";
	private final String TOURNAMENT_GOALSBYTEAM = "tournament_goalsbyteam";
	private final String TOURNAMENT_CARDSBYTEAM = "tournament_cardsbyteam";
	private final String TOURNAMENT_CARDPLAYERS = "tournament_cardplayers";
	private final String TOURNAMENT_PENALES = "tournament_penales";
	private final String TOURNAMENT_REFEREES = "tournament_referees";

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
			mCurrentLeague = new LeagueEntity();
		} else if (localName.equalsIgnoreCase(TOURNAMENT_STADISTICS)) {
			// tournament_stadistics must sit inside a tournament, because mCurrentLeague is null
			// before the first one and this call would throw NullPointerException. The statistic
			// setters in endElement work on this object, so statistic elements must come after
			// this tag.
			mCurrentLeague
					.setStatistics(new LeagueEntity.Statistics());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Text is cleared at every end tag, so text before the first tournament is not kept.
		if (mCurrentLeague != null) {
			if (localName.equalsIgnoreCase(TOURNAMENT_ID)) {
				mCurrentLeague.setTournamentId((mBuilder.toString().trim()));
			} else if (localName.equalsIgnoreCase(TOURNAMENT_NAME)) {
				// Clearing at every end tag plus trim isolates each value: after the tournament_id
				// end tag the buffer collects a newline and spaces, then Liga, before the
				// tournament_name end tag, and trim yields Liga.
				mCurrentLeague.setTournamentName((mBuilder.toString().trim()));
			} else if (localName.equalsIgnoreCase(START_DATE)) {
				// A ParseException from the date setter is printed and swallowed, so a bad date
				// does not stop the parse and the later fields are still read.
				try {
					mCurrentLeague.setStartDate((mBuilder.toString().trim()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else if (localName.equalsIgnoreCase(FINISH_DATE)) {
				try {
					mCurrentLeague.setEndDate((mBuilder.toString().trim()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else if (localName
					.equalsIgnoreCase(TOURNAMENT_TEAMSCLASSIFICATION)) {
				mCurrentLeague.getStatistics()
						.setTablaGeneral(mBuilder.toString().trim());
			} else if (localName.equalsIgnoreCase(TOURNAMENT_TABLADESCENSO)) {
				mCurrentLeague.getStatistics()
						.setTablaDescenso(mBuilder.toString().trim());
			} else if (localName.equalsIgnoreCase(TOURNAMENT_GOALSBYPLAYER)) {
				mCurrentLeague.getStatistics()
						.setGoleoIndividual(mBuilder.toString().trim());
			} else if (localName.equalsIgnoreCase(TOURNAMENT_GOALSBYTEAM)) {
				mCurrentLeague.getStatistics()
						.setGoleoPorEquipos(mBuilder.toString().trim());
			} else if (localName.equalsIgnoreCase(TOURNAMENT_GOALKEEPERS)) {
				mCurrentLeague.getStatistics()
						.setPorteros(mBuilder.toString().trim());
			} else if (localName.equalsIgnoreCase(TOURNAMENT_CARDPLAYERS)) {
				mCurrentLeague.getStatistics()
						.setTarjetasJugador(mBuilder.toString().trim());
			} else if (localName.equalsIgnoreCase(TOURNAMENT_CARDSBYTEAM)) {
				mCurrentLeague.getStatistics()
						.setTarjetasEquipo(mBuilder.toString().trim());
			} else if (localName.equalsIgnoreCase(TOURNAMENT_PENALES)) {
				mCurrentLeague.getStatistics()
						.setPenales(mBuilder.toString().trim());
			} else if (localName.equalsIgnoreCase(TOURNAMENT_REFEREES)) {
				mCurrentLeague.getStatistics()
						.setArbitros(mBuilder.toString().trim());
			} else if (localName.equalsIgnoreCase(ITEM_NAME)) {
				// The league is added only at its own end tag, after all its child values have
				// been set.
				mValueList.add(mCurrentLeague);
			}
		}
		mBuilder.setLength(0);
	}
}
