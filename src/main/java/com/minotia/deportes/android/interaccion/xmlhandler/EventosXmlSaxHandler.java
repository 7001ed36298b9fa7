package com.minotia.deportes.android.interaccion.xmlhandler;

import com.minotia.deportes.android.interaccion.dto.EventDto;
import com.minotia.deportes.android.interaccion.dto.InteraccionDto;
import com.minotia.deportes.android.interaccion.dto.TeamDto;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Contiene los manejadores para parsear los elementos 
 * XML del servicio para los eventos de interacción.
 *
 */
public class EventosXmlSaxHandler extends DefaultHandler{

	// TAGs y Atributos constantes
	/** constante XML_TAG_EVENTS */
	public static final String XML_TAG_EVENTS = "events";
	/** constante XML_TAG_EVENT */
	public static final String XML_TAG_EVENT = "event";
	/** constante XML_TAG_HOME */
	public static final String XML_TAG_HOME = "home";
	/** constante XML_TAG_VISITING */
	public static final String XML_TAG_VISITING = "visiting";
	/** constante XML_TAG_TEAM_IMAGE */
	public static final String XML_TAG_TEAM_IMAGE = "image";
	/** XML_TAG_IMAGES */
	public static final String XML_TAG_IMAGES = "images";
	/** XML_TAG_INTERACTIONS */
	public static final String XML_TAG_INTERACTIONS = "interactions";
	/** XML_TAG_INTERACTION */
	public static final String XML_TAG_INTERACTION = "interaction";
	
	/** constante XML_ATTR_EVENT_ID */
	public static final String XML_ATTR_EVENT_ID = "id";
	/** constante XML_ATTR_EVENT_STATUS */
	public static final String XML_ATTR_EVENT_STATUS = "status";
	/** XML_ATTR_EVENT_NAME */
	public static final String XML_ATTR_EVENT_NAME = "name";
	/** XML_ATTR_TEAM_NAME */
	public static final String XML_ATTR_TEAM_NAME = "name";
	/** Identificadro del equipo */
	public static final String XML_ATTR_TEAM_ID = "id";
	/** constante XML_ATTR_TEAM_IMAGE_URL */
	public static final String XML_ATTR_TEAM_IMAGE_URL = "url";
	/** constante XML_ATTR_TEAM_SHORT_NAME */
	public static final String XML_ATTR_TEAM_SHORT_NAME = "shortName";
	/** atributo URL con la imagen */
	public static final String XML_ATTR_IMAGES_URL = "url";
	/** atributo URL de la interaccion */
	public static final String XML_ATTR_INTERACTION_URL = "url";
	/** atributo ID */
	public static final String XML_ATTR_INTERACTION_ID = "id";
	/** atributo TYPE */
	public static final String XML_ATTR_INTERACTION_TYPE = "type";

	/** singleton instance */
	private static EventosXmlSaxHandler eventosXmlSaxHandler = null;
	
	/** Lista de eventos leidos */
	private List<EventDto> eventList;
	/** Evento actual en lectura */
	private EventDto currentEvent;
	/** equipo actual */
	private TeamDto currentTeam;
	/**  currentInteraccion */
	private InteraccionDto currentInteraccion;
	
	/** Buffer para el valor actual del elemento leido */
	private StringBuilder currentElementValue;
	
	/**
	 * Constructor privado
	 */
	private EventosXmlSaxHandler(){
	}
	
	/**
	 * Regresa la instancia de este handler para garantizar que sea un handler Singleton.
	 * 
	 * @return
	 */
	public static EventosXmlSaxHandler getInstance(){
		if(eventosXmlSaxHandler==null){
			eventosXmlSaxHandler=new EventosXmlSaxHandler();
		}
		return eventosXmlSaxHandler;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Reset because the instance is reused; eventList stays null if the document has no events
		// element.
		eventList=null;
		currentEvent=null;
		currentTeam=null;
		currentInteraccion=null;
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
		// Unlike the other handlers, the element is handled before the superclass call;
		// DefaultHandler does nothing there, so the order has no effect.
		handleElement(localName, null, false);
		super.endElement(uri, localName, qName);
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/** Handle del elemento actual */
	private void handleElement(String localName, Attributes atts, boolean opting){
		if(XML_TAG_EVENTS.equals(localName)){
			// start of events tag: empieza el proceso
			if(opting){
				this.eventList = new ArrayList<EventDto>();
			}
		} else if(XML_TAG_EVENT.equals(localName)){
			if(opting){
				this.currentEvent=new EventDto(atts.getValue(XML_ATTR_EVENT_NAME), 
						null, null, atts.getValue(XML_ATTR_EVENT_ID), 
						atts.getValue(XML_ATTR_EVENT_STATUS), null, null);
			} else{
				// The event is added only when it closes, after its teams, images and interactions
				// have been attached.
				this.eventList.add(this.currentEvent);
			}				
		} else if(XML_TAG_HOME.equals(localName)){
			if(opting){
				// Home and visiting share currentTeam. An image element is applied to whichever
				// team tag was opened last, even after that team has closed.
				this.currentTeam=new TeamDto(atts.getValue(XML_ATTR_TEAM_NAME), 
						atts.getValue(XML_ATTR_TEAM_ID), atts.getValue(XML_ATTR_TEAM_SHORT_NAME), null);
			} else{
				this.currentEvent.setHome(this.currentTeam);
			}
		} else if(XML_TAG_VISITING.equals(localName)){
			if(opting){
				this.currentTeam=new TeamDto(atts.getValue(XML_ATTR_TEAM_NAME), 
						atts.getValue(XML_ATTR_TEAM_ID), atts.getValue(XML_ATTR_TEAM_SHORT_NAME), null);
			} else{
				this.currentEvent.setVisiting(this.currentTeam);
			}
		} else if(XML_TAG_TEAM_IMAGE.equals(localName)){
			// start of team image
			if(opting){
				// Logo and image URLs come from attributes on the start tag, so nothing is read
				// from the text buffer in this handler.
				this.currentTeam.setUrlLogo(atts.getValue(XML_ATTR_TEAM_IMAGE_URL));
			}
		} else if(XML_TAG_IMAGES.equals(localName)){
			// start of images
			if(opting){
				this.currentEvent.setUrlImage(atts.getValue(XML_ATTR_IMAGES_URL));
			}
		} else if(XML_TAG_INTERACTIONS.equals(localName)){
			// start of interactions
		} else if(XML_TAG_INTERACTION.equals(localName)){
			if(opting){
				// Manejo del tag leido para una interaccion
				this.currentInteraccion=new InteraccionDto(atts.getValue(XML_ATTR_INTERACTION_ID), atts.getValue(XML_ATTR_INTERACTION_TYPE), atts.getValue(XML_ATTR_INTERACTION_URL));
			} else{
				// Interactions are attached to the event that is current when the interaction
				// closes, so they must sit inside an event element.
				currentEvent.addInteraccion(currentInteraccion);
			}
		}
		if(opting){
			currentElementValue=new StringBuilder();
		} else{
			currentElementValue=null;
		}
	}

	/**
	 * Regresa la listas de eventos recuperados.
	 * @return the eventList
	 */
	public List<EventDto> getEventList() {
		return eventList;
	}
}
