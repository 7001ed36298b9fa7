package com.minotia.deportes.android.interaccion.xmlhandler;

import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.interaccion.dto.BoxCardsFighterAnswerDto;
import com.minotia.deportes.android.interaccion.dto.BoxcardsRoundAnswerDto;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Gestiona a la siguiente estructura XML:
 * 
 * XML BoxCards Round Localiza Visita
 * 
 * <poll>
 * <element>
 * <guid_field>5xc3pp944aiiojij</guid_field>
 * <guid_fvl>fa1c54e8-46bb-4de1-be75-0ebd1e00e97f</guid_fvl>
 * <guid_poll>u2vp14vylqmlbnla</guid_poll>
 * <guid_section>krshm8hmk0avkf33</guid_section>
 * <Value>1</Value> <!-- round -->
 * <ValueOrder>0</ValueOrder>
 * <conteo>1</conteo>
 * </element>
 * <element>
 * <guid_field>5xc3pp944aiiojkj</guid_field>
 * <guid_fvl>3f16d541-816d-42ab-a98a-3c5c220497dd</guid_fvl>
 * <guid_poll>u2vp14vylqmlbnla</guid_poll>
 * <guid_section>krshm8hmk0avkf33</guid_section>
 * <Value>1</Value> <!-- round -->
 * <ValueOrder>0</ValueOrder>
 * <conteo>1</conteo>
 * </element>
 * <element>
 * <guid_field>5xc3pp944aiiojij</guid_field>
 * <guid_fvl>fa1c54e8-46bb-4de1-be75-0ebd1e00e97f</guid_fvl>
 * <guid_poll>u2vp14vylqmlbnla</guid_poll>
 * <guid_section>krshm8hmk0avkf33</guid_section>
 * <Value>2</Value> <!-- round -->
 * <ValueOrder>0</ValueOrder>
 * <conteo>1</conteo>
 * </element>
 * <element>
 * <guid_field>5xc3pp944aiiojkj</guid_field>
 * <guid_fvl>3f16d541-816d-42ab-a98a-3c5c220497dd</guid_fvl>
 * <guid_poll>u2vp14vylqmlbnla</guid_poll>
 * <guid_section>krshm8hmk0avkf33</guid_section>
 * <Value>2</Value> <!-- round -->
 * <ValueOrder>0</ValueOrder>
 * <conteo>1</conteo>
 * </element>
 * ...
 * </poll>
 * 
 *
 */
public class BoxCardsRoundsXmlSaxHandler extends DefaultHandler {
	
	// TAGs constants
	public static final String XML_TAG_POLL = "poll";
	public static final String XML_TAG_ELEMENT = "element";
	public static final String XML_TAG_ANSWER_GUID_FIELD = "guid_field";
	public static final String XML_TAG_ANSWER_GUID_FLV = "guid_fvl";
	public static final String XML_TAG_ANSWER_GUID_POLL = "guid_poll";
	public static final String XML_TAG_ANSWER_GUID_SECTION = "guid_section";
	public static final String XML_TAG_ANSWER_VALUE_ORDER = "ValueOrder";
	public static final String XML_TAG_ANSWER_COUNT = "conteo";
	public static final String XML_TAG_ANSWER_VALUE = "Value";
	
	private static BoxCardsRoundsXmlSaxHandler instance;
	
	private List<BoxcardsRoundAnswerDto> roundAnswerList;
	private BoxcardsRoundAnswerDto currentBoxcardsRoundAnswer;
	private BoxCardsFighterAnswerDto currentBoxCardsFighterAnswer;
	
	/** For collect the elements' values. */
	protected StringBuilder currentElementValue;
	
	
	
	
	/**
	 * Constructor.
	 */
	private BoxCardsRoundsXmlSaxHandler(){
		
	}
	
	
	/**
	 * Return the instance of this handler.
	 * <br> It is used so as to be a singleton object
	 * @return
	 */
	public static BoxCardsRoundsXmlSaxHandler getInstance(){
		if(instance==null){
			instance=new BoxCardsRoundsXmlSaxHandler();
		}
		return instance;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		// All state is cleared because the singleton is reused across documents; without this, a
		// previous parse's partial round could be merged into the next one.
		roundAnswerList=null;
		currentBoxcardsRoundAnswer=null;
		currentBoxCardsFighterAnswer=null;
		currentElementValue=null;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		super.startElement(uri, localName, qName, atts);
		
		handleElement(localName, atts, true);		
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		
		if(currentElementValue!=null && ch!=null){
			for(int i=start; i<(start+length); i++){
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
	

	private void handleElement(String localName, Attributes atts, boolean opening) {
		if(XML_TAG_POLL.equals(localName)){
			// The opening of poll marks the initialization of round's list
			if(opening){
				roundAnswerList=new ArrayList<BoxcardsRoundAnswerDto>();
			}
			
		} else if(XML_TAG_ELEMENT.equals(localName)){
			//  A element marks the initialization of a fighterAnswer
			// for an specific round and be or not home fighter
			if(opening){
				currentBoxCardsFighterAnswer = new BoxCardsFighterAnswerDto();
			} else{
				// Pairing rule: an element with no open round opens a new round holding the home
				// answer, and the next element closes it with the visiting answer. Elements are
				// paired in document order, two per round object.
				// if a round is open it is a visiting answer
				// so the current boxcard round needs to be added to the list of answers
				if(currentBoxcardsRoundAnswer!=null){
					// adding an specific fight round
					currentBoxcardsRoundAnswer.setVisitingFighterAnswer(currentBoxCardsFighterAnswer);
					// A round is added to the list only when its second (visiting) element closes,
					// so a trailing element with no partner never reaches the list.
					roundAnswerList.add(currentBoxcardsRoundAnswer);
					currentBoxcardsRoundAnswer=null;
				} else{
					currentBoxcardsRoundAnswer=new BoxcardsRoundAnswerDto();
					currentBoxcardsRoundAnswer.setHomeFighterAnswer(currentBoxCardsFighterAnswer);
				}
			}
			
		// current round answer properties	
		} else if(XML_TAG_ANSWER_COUNT.equals(localName)){
			// round answer's count values
			if(!opening){
				// Any element not listed here is ignored. Its text is still buffered but discarded
				// when the element closes.
				int count=StringUtil.toInt(getCurrentElementValue());
				currentBoxCardsFighterAnswer.setCount(count);
			}
		} else if(XML_TAG_ANSWER_GUID_FIELD.equals(localName)){
			// round answer's guid field
			if(!opening){
				String guid=getCurrentElementValue();
				currentBoxCardsFighterAnswer.setGuidField(guid);
			}
		} else if(XML_TAG_ANSWER_GUID_FLV.equals(localName)){
			// round answer's guid flv
			if(!opening){
				String guid=getCurrentElementValue();
				currentBoxCardsFighterAnswer.setGuidFvl(guid);
			}
		} else if(XML_TAG_ANSWER_GUID_POLL.equals(localName)){
			// round answer's guid poll
			if(!opening){
				String guid=getCurrentElementValue();
				currentBoxCardsFighterAnswer.setGuidPoll(guid);
			}
		} else if(XML_TAG_ANSWER_GUID_SECTION.equals(localName)){
			// round answer's guid section
			if(!opening){
				String guid=getCurrentElementValue();
				currentBoxCardsFighterAnswer.setGuidSection(guid);
			}
		}  else if(XML_TAG_ANSWER_VALUE.equals(localName)){
			// round answer's round value
			if(!opening){
				String strRoundValue=getCurrentElementValue();
				int roundValue=StringUtil.toInt(strRoundValue);
				currentBoxCardsFighterAnswer.setRoundValue(roundValue);
			}
		} else if(XML_TAG_ANSWER_VALUE_ORDER.equals(localName)){
			// round answer's value order
			if(!opening){ 
				String strValueOrder=getCurrentElementValue();
				int valueOrder=StringUtil.toInt(strValueOrder);
				currentBoxCardsFighterAnswer.setValueOrder(valueOrder);
			}
		}
		
		
		// if it is opening of tag ...
		if(opening){
			// Every start tag, known or not, starts a fresh buffer, so only the text of the
			// innermost element just closed is read. Text of a parent between children is lost.
			currentElementValue=new StringBuilder();
		} else{
			// Dropping the buffer after any end tag stops whitespace between elements from being
			// appended to the next value.
			currentElementValue=null;
		}
	}

	
	/**
	 * @return the characters value of the current tag
	 * which contains data. Returns empty string if there is
	 * not content in current tag.
	 */
	protected String getCurrentElementValue(){
		if(currentElementValue==null){
			currentElementValue=new StringBuilder();
		}
		
		// Trimmed so that indentation and line breaks around the text do not reach the integer
		// parsing or the GUID fields.
		return currentElementValue.toString().trim();
	}

	/**
	 * @return the roundAnswerList
	 */
	public List<BoxcardsRoundAnswerDto> getRoundAnswerList() {
		return roundAnswerList;
	}
}
