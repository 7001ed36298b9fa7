/*
 * Builds a BoxCardsDto from box-card XML through a shared singleton SAX handler. handleElement is
 * called from both startElement and endElement, and the in-element flags record which container
 * (category, home, visiting, tournament or image) the parser is inside. Most values are set from
 * the collected text on each end tag, with the flags deciding where a name or id goes. The date,
 * time and image values pass through state held between tags, so those tags must arrive in the
 * expected order.
 */
package com.minotia.deportes.android.interaccion.xmlhandler;

import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.interaccion.dto.BoxCardsDto;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BoxCardsInfoXmlSaxHandler extends DefaultHandler {

	private static final String XML_TAG_NAME = "name";
	private static final String XML_TAG_ID = "id";
	private static final String XML_TAG_INTERACTION = "interaction";
	private static final String XML_TAG_CATEGORY = "category";
	private static final String XML_TAG_HOME = "home";
	private static final String XML_TAG_VISITING = "visiting";
	private static final String XML_TAG_TOURNAMENT = "tournament";
	private static final String XML_TAG_EVENT = "event";
	private static final String XML_TAG_CHANNEL_ID = "channelId";
	private static final String XML_TAG_TEXT_CHANNEL = "TextChannel";
	private static final String XML_TAG_EXTRAS = "extras";
	private static final String XML_TAG_DATE = "date";
	private static final String XML_TAG_TIME = "time";
	private static final String XML_TAG_STATUS = "status";
	private static final String XML_TAG_IMAGE = "image";
	private static final String XML_TAG_IMAGE_URL = "url";
	private static final String HOME_FIGHTER_ID = "Peleador1";
	private static final String VISITING_FIGHTER_ID = "Peleador2";
	private static final String DATE_TIME_FORMAT = "dd/MM/yyyy HH:mm";
	/**
	 * Characters before this index in the extras text are skipped and the rest is read as the
	 * round number.
	 */
	private static final int EXTRAS_ROUND_INDEX_FROM = 6;
	private static BoxCardsInfoXmlSaxHandler instance;
	private BoxCardsDto boxCards;
	private StringBuilder currentElementValue;
	/**
	 * The id and name tags read these flags to tell a top-level value from one nested in a
	 * container.
	 */
	private boolean isInCategory;
	private boolean isInHome;
	private boolean isInVisiting;
	private boolean isInTournament;
	private boolean isInImage;
	/**
	 * Set from the url inside an image and consumed when that image's name is read.
	 */
	private String currentFighterImageUrl;
	/**
	 * Holds the date text until the time tag completes it.
	 */
	private String currentDateTimeStr;

	private BoxCardsInfoXmlSaxHandler() {
	}

	public static BoxCardsInfoXmlSaxHandler getInstance() {
		if (instance == null) {
			instance = new BoxCardsInfoXmlSaxHandler();
		}
		return instance;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Resets the shared instance's parse state; the buffer itself is set fresh on the next
		// start tag.
		boxCards = null;
		isInCategory = false;
		isInHome = false;
		isInVisiting = false;
		isInTournament = false;
		isInImage = false;
		currentFighterImageUrl = null;
		currentDateTimeStr = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		handleElement(localName, attributes, true);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		if (currentElementValue != null && ch != null) {
			for (int i = start; i < start + length; i++) {
				currentElementValue.append(ch[i]);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		handleElement(localName, null, false);
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	private void handleElement(final String localName, final Attributes attributes, final boolean startElement) {
		if (XML_TAG_INTERACTION.equals(localName)) {
			if (startElement) {
				boxCards = new BoxCardsDto();
			}
			
		} else if (XML_TAG_ID.equals(localName)) {
			// Only an id outside every container becomes the card's id; a nested id is ignored.
			if (!startElement && !isInCategory && !isInHome && !isInVisiting && !isInTournament) {
				boxCards.setId(getCurrentElementValue());	
			}
			
		} else if (XML_TAG_CATEGORY.equals(localName)) {
			if (startElement) {
				isInCategory = true;
			} else {
				isInCategory = false;	
			}
			
		} else if (XML_TAG_NAME.equals(localName)) {
			if (!startElement) {
				// When flags overlap, the first match wins in this order: category, home,
				// visiting, tournament, then image.
				if (isInCategory) {
					boxCards.setCategory(getCurrentElementValue());
				} else if (isInHome) {
					boxCards.setHomeFighterName(getCurrentElementValue());
				} else if (isInVisiting) {
					boxCards.setVisitingFighterName(getCurrentElementValue());
				} else if (isInTournament) {
					boxCards.setTournament(getCurrentElementValue());
				} else if (isInImage) {
					// The url inside an image must come before its name, or the url left over from
					// the previous image is used; names other than the two fighter ids are
					// ignored.
					if (HOME_FIGHTER_ID.equals(getCurrentElementValue())) {
						boxCards.setHomeFighterImageUrl(currentFighterImageUrl);
					} else if (VISITING_FIGHTER_ID.equals(getCurrentElementValue())) {
						boxCards.setVisitingFighterImageUrl(currentFighterImageUrl);
					}
				}
			}
			
		} else if (XML_TAG_EVENT.equals(localName)) {
			if (!startElement) {
				boxCards.setEvent(getCurrentElementValue());
			}
			
		} else if (XML_TAG_CHANNEL_ID.equals(localName)) {
			if (!startElement) {
				// The channelId text is stored as the channel image URL.
				boxCards.setChannelImageUrl(getCurrentElementValue());
			}
			
		} else if (XML_TAG_EXTRAS.equals(localName)) {
			if (!startElement) {
				// NumberUtils.toInt returns 0 when the rest is not an integer, and
				// StringUtils.substring returns an empty string for text of six or fewer
				// characters, so "xxxxxx7" gives 7 while "xxxx" gives 0.
				boxCards.setCurrentRound(NumberUtils.toInt(StringUtils.substring(getCurrentElementValue(), EXTRAS_ROUND_INDEX_FROM)));
			}
			
		} else if (XML_TAG_TEXT_CHANNEL.equals(localName)) {
			if (!startElement) {
				boxCards.setChannelName(getCurrentElementValue());
			}
			
		} else if (XML_TAG_HOME.equals(localName)) {
			if (startElement) {
				isInHome = true;
			} else {
				isInHome = false;
			}
			
		} else if (XML_TAG_VISITING.equals(localName)) {
			if (startElement) {
				isInVisiting = true;
			} else {
				isInVisiting = false;
			}
			
		} else if (XML_TAG_TOURNAMENT.equals(localName)) {
			if (startElement) {
				isInTournament = true;
			} else {
				isInTournament = false;
			}
			
		} else if (XML_TAG_DATE.equals(localName)) {
			if (!startElement) {
				// Held until the time tag arrives, since date and time are parsed together.
				currentDateTimeStr = getCurrentElementValue();
			}
			
		} else if (XML_TAG_TIME.equals(localName)) {
			if (!startElement) {
				// Time must come after date; without one, Java concatenation makes the string
				// start with "null". The combined text must match DATE_TIME_FORMAT to be parsed.
				currentDateTimeStr += (" " + getCurrentElementValue());
				boxCards.setDateTime(DateUtil.getDate(currentDateTimeStr, DATE_TIME_FORMAT));
			}
			
		} else if (XML_TAG_STATUS.equals(localName)) {
			if (!startElement) {
				boxCards.setStatus(getCurrentElementValue());
			}
			
		} else if (XML_TAG_IMAGE.equals(localName)) {
			if (startElement) {
				isInImage = true;
			} else {
				isInImage = false;
			}

		} else if (XML_TAG_IMAGE_URL.equals(localName)) {
			// A url outside an image element is ignored.
			if (!startElement && isInImage) {
				currentFighterImageUrl = getCurrentElementValue();
			}
		}
		
		// This runs after the dispatch, so the end-tag branches above read the text before the
		// buffer is cleared.
		if (startElement) {
			currentElementValue = new StringBuilder();
		} else {
			currentElementValue = null;
		}
	}

	/**
	 * Returns an empty string when no buffer is active, and trims whitespace in all other cases.
	 */
	protected String getCurrentElementValue() {
		if (currentElementValue == null) {
			currentElementValue = new StringBuilder();
		}
		return currentElementValue.toString().trim();
	}

	/**
	 * Null until an interaction element has been parsed.
	 */
	public BoxCardsDto getBoxCards() {
		return boxCards;
	}
}
