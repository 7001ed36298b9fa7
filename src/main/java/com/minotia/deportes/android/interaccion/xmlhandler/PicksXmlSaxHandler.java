/*
 * Builds one PicksDto from a pick document, using SAX callbacks. Opening pick creates the result,
 * each event creates a PicksEventDto that is added to it on closing, and local or visit create a
 * PicksTeamDto attached to the current event when they close. Text is buffered per element from
 * opening to closing and read on closing. Flags record which container is open, so shared tags
 * such as name and id reach the right object. All state lives in the fields of the single shared
 * instance, and startDocument clears it, so getPicks reads the result of the latest parse.
 */
package com.minotia.deportes.android.interaccion.xmlhandler;

import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.interaccion.dto.PicksDto;
import com.minotia.deportes.android.interaccion.dto.PicksEventDto;
import com.minotia.deportes.android.interaccion.dto.PicksTeamDto;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Contiene los manejadores para parsear los elementos 
 * XML del servicio para los picks
 *
 */
public class PicksXmlSaxHandler extends DefaultHandler{

	/**
	 * The date text and the time text are joined with one space before parsing, so the date must
	 * be day-month-year and the time 24-hour with seconds.
	 */
	private static final String XML_PICKS_DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";

	// XML Tags
	public static final String XML_TAG_PICK 			= "pick";
	/**
	 * These tag names are shared by pick, event and team, so handleElement routes them by the isIn
	 * flags rather than by the tag alone.
	 */
	public static final String XML_TAG_NAME 			= "name";
	public static final String XML_TAG_ID 			= "id";
	public static final String XML_TAG_TYPE_EVENT	= "type_event";
	public static final String XML_TAG_INTRO			= "intro";
	public static final String XML_TAG_EVENTS		= "events";
	public static final String XML_TAG_EVENT			= "event";
	public static final String XML_TAG_EVENT_DATE	= "date";
	public static final String XML_TAG_EVENT_TIME	= "time";
	public static final String XML_TAG_EVENT_STATUS	= "status";
	public static final String XML_TAG_LOCAL			= "local";
	public static final String XML_TAG_VISIT			= "visit";
	public static final String XML_TAG_TEAM_IMAGE	= "image";
	public static final String XML_TAG_TEAM_RESULT	= "result";

	/** singleton instance */
	private static PicksXmlSaxHandler instance = null;
	
	/** Resultado para los picks */
	private PicksDto 		 picks;
	private PicksEventDto 	 currentPickseEvent;
	private PicksTeamDto	 currentPicksTeam;
	
	/**
	 * Each flag is set by the opening and cleared by the closing of its element, so it reflects
	 * only the innermost matching element.
	 */
	private boolean isInPick;
	private boolean isInEvent;
	private boolean isInTeam;
	/**
	 * Holds the event date until its time element closes, when the two are combined and parsed.
	 */
	private String 	currentStrEventDate;
	
	/** Buffer para el valor actual del elemento leido */
	private StringBuilder currentElementValue;

	/**
	 * Constructor privado
	 */
	private PicksXmlSaxHandler(){}

	/**
	 * Regresa la instancia de este handler para garantizar que sea un handler Singleton.
	 */
	public static PicksXmlSaxHandler getInstance(){
		// The instance is created lazily on first request and reused afterwards.
		if(instance == null)
			instance = new PicksXmlSaxHandler();
		
		return instance;
	}
	
	@Override
	public void startDocument() throws SAXException {
		// Clears everything left over from any earlier parse on this reused instance.
		super.startDocument();
		picks 		   = null;
		currentPickseEvent	= null;
		currentPicksTeam   = null;
		currentElementValue= null;
		
		isInPick	  = false;
		isInEvent 	  = false;
		isInTeam	  = false;
		currentStrEventDate = null;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		super.startElement(uri, localName, qName, atts);
		handleElement(localName, atts, true);
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// A parser may deliver one text node in several calls, so characters are appended rather
		// than replaced.
		if(currentElementValue != null && ch != null) {
			for(int i = start; i < (start + length); i++) {
				currentElementValue.append(ch[i]);
			}
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		handleElement(localName, null, false);
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/** Handle del elemento actual */
	private void handleElement(String localName, Attributes atts, boolean opening){
		if 		(XML_TAG_PICK.equals(localName)){
			isInPick = opening;
			if(opening)
				picks = new PicksDto();
			
		} else if (XML_TAG_NAME.equals(localName)){
			if(!opening){
				// The team is checked before the event, and the event before the pick, so the
				// innermost open container receives the value.
				if(isInTeam)
					currentPicksTeam.setName(getCurrentElementValue());
				else if(isInEvent)
					currentPickseEvent.setName(getCurrentElementValue());
				else if (isInPick)
					picks.setName(getCurrentElementValue());
			}
		} else if (XML_TAG_ID.equals(localName)){
			if(!opening){
				if(isInTeam)
					currentPicksTeam.setId(getCurrentElementValue());
				else if(isInEvent)
					currentPickseEvent.setId(getCurrentElementValue());
				else if (isInPick)
					picks.setId(getCurrentElementValue());
			}
		} else if (XML_TAG_TYPE_EVENT.equals(localName)){
			if(!opening)
				picks.setTypeEvent(getCurrentElementValue());

		} else if (XML_TAG_INTRO.equals(localName)){
			if(!opening)
				picks.setIntro(getCurrentElementValue());

		} else if (XML_TAG_EVENTS.equals(localName)){
			// nothing to do
		} else if (XML_TAG_EVENT.equals(localName)){
			isInEvent = opening;
			if(opening)
				currentPickseEvent = new PicksEventDto();
			else
				picks.addEvent(currentPickseEvent);

		} else if(XML_TAG_EVENT_DATE.equals(localName)){
			// Opening resets the accumulator to an empty string, so a previous event's date never
			// carries over.
			if(opening)
				currentStrEventDate = "";
			else
				currentStrEventDate += getCurrentElementValue();

		} else if(XML_TAG_EVENT_TIME.equals(localName)){
			if(!opening){
				// For example, date "01-02-2020" and time "18:30:00" become "01-02-2020 18:30:00".
				currentStrEventDate += " " +getCurrentElementValue();
				currentPickseEvent.setDateTime(DateUtil.getDate(currentStrEventDate, XML_PICKS_DATE_FORMAT));
			}
		} else if(XML_TAG_EVENT_STATUS.equals(localName)){
			if(!opening)
				currentPickseEvent.setStatus(getCurrentElementValue());
			
		} else if(XML_TAG_LOCAL.equals(localName)){
			// Local and visit share one flag, and closing either one clears it.
			isInTeam = opening;
			if(opening)
				currentPicksTeam = new PicksTeamDto();
			else
				currentPickseEvent.setLocal(currentPicksTeam);
			
		} else if(XML_TAG_VISIT.equals(localName)){
			isInTeam = opening;
			if(opening)
				currentPicksTeam = new PicksTeamDto();
			else
				currentPickseEvent.setVisit(currentPicksTeam);
			
		} else if(XML_TAG_TEAM_IMAGE.equals(localName)){
			if(!opening)
				currentPicksTeam.setUrlLogo(getCurrentElementValue());
			
		} else if(XML_TAG_TEAM_RESULT.equals(localName)){
			if(!opening)
				currentPicksTeam.setResult(getCurrentElementValue());
		}
		
		// A fresh buffer starts at each opening and is dropped at each closing, so only leaf
		// elements yield text and a parent's closing reads an empty value.
		if(opening)
			currentElementValue = new StringBuilder();
		else
			currentElementValue = null;
	}
	
	/**
	 * @return the characters value of the current tag
	 * which contains data. Returns empty string if there is
	 * not content in current tag.
	 */
	protected String getCurrentElementValue(){
		// With no buffer, the value is the empty string, never null.
		if(currentElementValue == null){
			currentElementValue = new StringBuilder();
		}
		return currentElementValue.toString().trim();
	}
	
	/**
	 * Regresa los picks leidos.
	 * @return picks
	 */
	public PicksDto getPicks() {
		// Stays null until a pick element opens.
		return picks;
	}
}
