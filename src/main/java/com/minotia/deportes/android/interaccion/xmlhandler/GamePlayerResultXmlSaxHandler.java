package com.minotia.deportes.android.interaccion.xmlhandler;

import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.interaccion.dto.GamePlayerResultDto;
import com.minotia.deportes.android.interaccion.dto.GameplayerAnswerDto;
import com.minotia.deportes.android.interaccion.dto.SummaryDto;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Gestiona a la siguiente estructura XML:
 * 
 * XML GamePlayer Results
 * <?xml version="1.0" encoding="utf-8"?>
 *	<!DOCTYPE poll [
 *		<!ENTITY CDATASTART '<![CDATA['>
 *		<!ENTITY CDATAEND ']]>'>
 *	]>
 *	<poll id="kwik7yvsoby4i788" PollResultsFormat="PollResultsBasic">
 *	    <answers>
 *	        <answer>
 *			    <guid_fvl><![CDATA[294d72ac-872a-478d-b69a-6c8f2410ac86]]></guid_fvl>
 *			    <guid_section><![CDATA[kwik7yv7oby4i781]]></guid_section>
 *			    <guid_poll><![CDATA[kwik7yvsoby4i788]]></guid_poll>
 *			    <guid_field><![CDATA[6jj66zmur8j9db6g]]></guid_field>
 *			    <value><![CDATA[Mario Torres]]></value>
 *			    <percent><![CDATA[50]]></percent>
 *			    <valueorder><![CDATA[0]]></valueorder>
 *			    <conteo><![CDATA[2]]></conteo>
 *			    <photo><![CDATA[photos/latest/4439.jpg]]></photo>
 *			    <clubname><![CDATA[Atlas]]></clubname>
 *			    <club><![CDATA[ATX]]></club>
 *			    <position><![CDATA[Delantero]]></position>
 *			    <name></name>
 *			    <number>11</number>
 *          </answer>
 *          <answer>
 *		          <guid_fvl><![CDATA[69b700ac-e1e3-45ff-96fd-d3d25bfb6aa0]]></guid_fvl>
 *		          <guid_section><![CDATA[kwik7yv7oby4i781]]></guid_section>
 *			      <guid_poll><![CDATA[kwik7yvsoby4i788]]></guid_poll>
 *				  <guid_field><![CDATA[4tvtsjb2oh2sdte6]]></guid_field>
 *				  <value><![CDATA[Luis Vega]]></value>
 *				  <percent><![CDATA[50]]></percent>
 *				  <valueorder><![CDATA[0]]></valueorder>
 *				  <conteo><![CDATA[2]]></conteo>
 *				  <photo><![CDATA[photos/latest/152.jpg]]></photo>
 *				  <clubname><![CDATA[Atlas]]></clubname>
 *				  <club><![CDATA[ATX]]></club>
 *				  <position><![CDATA[Defensa]]></position>
 *				  <name></name>
 *				  <number>5</number>
 *			</answer>
 *	    </answers>
 *	    <summary>
 *		    <conteo><![CDATA[2]]></conteo>
 *		    <avg><![CDATA[50]]></avg>
 *	    </summary> 
 * </poll>
 *
 */
public class GamePlayerResultXmlSaxHandler extends DefaultHandler{

	// TAGs y Atributos constantes
	/** element name */	
	public static final String XML_TAG_ANSWER_NAME = "name";
	/** element photo */	
	public static final String XML_TAG_ANSWER_PHOTO = "photo";
	/** element number */	
	public static final String XML_TAG_ANSWER_NUMBER = "number";
	/** element position */	
	public static final String XML_TAG_ANSWER_POSITION = "position";
	/** element club */	
	public static final String XML_TAG_ANSWER_CLUB = "club";
	/** element clubname */	
	public static final String XML_TAG_ANSWER_CLUB_NAME = "clubname";

	/** singleton instance */
	private static GamePlayerResultXmlSaxHandler instance = null;
	
	/** Resultado para el GamePlayer */
	private GamePlayerResultDto gamePlayerResult;
	/** Respuesta actual en lectura */
	private GameplayerAnswerDto currentGamePlayerAnswer;
	/** Resumen para un GamePlayer */
	private SummaryDto summary;
	
	
	
	/**
	 * Constructor privado
	 */
	private GamePlayerResultXmlSaxHandler(){
	}
	
	
	private boolean isInAnswer;
	private boolean isInSummary;
	/** Buffer para el valor actual del elemento leido */
	protected StringBuilder currentElementValue;
	/**
	 * Regresa la instancia de este handler para garantizar que sea un handler Singleton.
	 * 
	 * @return
	 */
	public static GamePlayerResultXmlSaxHandler getInstance(){
		if(instance==null){
			instance=new GamePlayerResultXmlSaxHandler();
		}
		return instance;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		gamePlayerResult=null;
		currentGamePlayerAnswer=null;
		summary=null;
		// The flags are reset with the objects so that a document that stopped inside an answer or
		// summary does not send the next document's values there.
		isInAnswer=false;
		isInSummary=false;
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

	/** Handle del elemento actual */
	private void handleElement(String localName, Attributes atts, boolean opting){
		if("poll".equals(localName)){
			// start of poll tag: empieza el proceso
			if(opting){
				gamePlayerResult=new GamePlayerResultDto();
			}
		} else if("answers".equals(localName)){
			// start of answers: nothing to do
		} else if("answer".equals(localName)){
			// new answer detected
			if(opting){
				// These flags decide where the shared tags go: conteo belongs to the answer inside
				// answer and to the summary inside summary. Tags outside both are ignored.
				isInAnswer=true;
				currentGamePlayerAnswer=new GameplayerAnswerDto();
			} else{
				isInAnswer=false;
				// The answer is added when it closes. A poll start tag must have come first, or
				// gamePlayerResult is null here.
				gamePlayerResult.addAnswer(currentGamePlayerAnswer);
			}
		} else if("summary".equals(localName)){
			// start of summary
			if(opting){
				isInSummary=true;
				summary=new SummaryDto();
			} else{
				isInSummary=false;
				gamePlayerResult.setSummary(summary);
			}
		
		// current answer properties	
		} else if("conteo".equals(localName)){
			// answer's or summary's count values
			if(!opting){
				if(isInAnswer){
					// The answer check is made first, so a conteo would go to the answer if answer
					// and summary were ever nested.
					currentGamePlayerAnswer.setCount(StringUtil.toInt(getCurrentElementValue()));
				} else {
					if(isInSummary){
						summary.setConteo(StringUtil.toInt(getCurrentElementValue()));
					}
				}
			}
		} else if("guid_field".equals(localName)){
			// answer's guid field
			if(!opting){
				if(isInAnswer){
					currentGamePlayerAnswer.setGuidField(getCurrentElementValue());
				}
			}
		} else if("guid_fvl".equals(localName)){
			// answer's guid flv
			if(!opting){
				if(isInAnswer){
					currentGamePlayerAnswer.setGuidFvl(getCurrentElementValue());
				}
			}
		} else if("guid_poll".equals(localName)){
			// answer's guid poll
			if(!opting){
				if(isInAnswer){
					currentGamePlayerAnswer.setGuidPoll(getCurrentElementValue());
				}
			}
		} else if("guid_section".equals(localName)){
			// answer's guid section
			if(!opting){
				if(isInAnswer){
					currentGamePlayerAnswer.setGuidSection(getCurrentElementValue());
				}
			}
		}  else if("percent".equals(localName)){
			// answer's percent
			if(!opting){
				if(isInAnswer){
					String strPercent=getCurrentElementValue();
					// For example, the text "50" gives 50.0. How empty or non-numeric text is
					// converted depends on StringUtil.
					double percent=StringUtil.toDouble(strPercent);
					currentGamePlayerAnswer.setPercent(percent);
				}
			}
		} else if("value".equals(localName)){
			// answer's value
			if(!opting){
				if(isInAnswer){
					String strValue=getCurrentElementValue();
					// Empty elements such as name give the empty string after trimming, not null.
					currentGamePlayerAnswer.setValue(strValue);
				}
			}
		} else if("valueorder".equals(localName)){
			// answer's value order
			if(!opting){
				if(isInAnswer){
					String strValueOrder=getCurrentElementValue();
					int valueOrder=StringUtil.toInt(strValueOrder);
					currentGamePlayerAnswer.setValueOrder(valueOrder);
				}
			}
		} else if(XML_TAG_ANSWER_CLUB.equals(localName)){
			// answer's club
			if(!opting){
				if(isInAnswer){
					currentGamePlayerAnswer.setClub(getCurrentElementValue());
				}
			}
		} else if(XML_TAG_ANSWER_CLUB_NAME.equals(localName)){
			// answer's clubName
			if(!opting){
				if(isInAnswer){
					currentGamePlayerAnswer.setClubName(getCurrentElementValue());
				}
			}
		} else if(XML_TAG_ANSWER_NAME.equals(localName)){
			// answer's name
			if(!opting){
				if(isInAnswer){
					currentGamePlayerAnswer.setName(getCurrentElementValue());
				}
			}
		} else if(XML_TAG_ANSWER_NUMBER.equals(localName)){
			// answer's number
			if(!opting){
				if(isInAnswer){
					int number=StringUtil.toInt(getCurrentElementValue());
					currentGamePlayerAnswer.setNumber(number);
				}
			}
		} else if(XML_TAG_ANSWER_PHOTO.equals(localName)){
			// answer's photo
			if(!opting){
				if(isInAnswer){
					currentGamePlayerAnswer.setPhoto(getCurrentElementValue());
				}
			}
		} else if(XML_TAG_ANSWER_POSITION.equals(localName)){
			// answer's position
			if(!opting){
				if(isInAnswer){
					currentGamePlayerAnswer.setPosition(getCurrentElementValue());
				}
			}
		} else if("avg".equals(localName)){
			// summary's avg
			if(!opting){
				if(isInSummary){
					summary.setAvg(StringUtil.toDouble(getCurrentElementValue()));
				}
			}
		} 
		
		// if it is opening of tag ...
		if(opting){
			// A fresh buffer is started at each start tag. CDATA content arrives through
			// characters() like plain text, so it is collected here too.
			currentElementValue=new StringBuilder();
		} else{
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
		
		return currentElementValue.toString().trim();
	}
	
	

	/**
	 * Regresa el resultado del Game Player.
	 * @return gamePlayerResult
	 */
	public GamePlayerResultDto getGamePlayerResult() {
		return gamePlayerResult;
	}

}
