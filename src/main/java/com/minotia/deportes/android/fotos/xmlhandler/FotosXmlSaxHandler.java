package com.minotia.deportes.android.fotos.xmlhandler;

import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.fotos.dto.FotoDto;
import com.minotia.deportes.android.noticias.dto.MediaItemDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Esta clase es la encargada de deserializar el XML de Fotos a objetos del modelo.
 * Se utiliizo el patrón singleton para crear una única instancia de esta clase y 
 * utilizarla para cualquier parseo de XML.
 */
public class FotosXmlSaxHandler extends DefaultHandler {
	/**
	 * Parsed with Locale.US so English day and month names in pubDate match on devices set to
	 * other languages.
	 */
	public final static String DATE_PUB_FORMAT = "EEE, dd MMM yyyy HH:mm:ss zzz";
	
	// Constantes de configuración
	public static final String XML_TAG_RSS = "rss";
	public static final String XML_TAG_ITEM = "item";
	public static final String XML_TAG_PUB_DATE = "pubDate";
	public static final String XML_TAG_MEDIA_CONTENT = "content";
	public static final String XML_ATTR_MEDIA_CONTENT_URL = "url";
	public static final String XML_ATTR_MEDIA_CONTENT_MEDIUM = "medium";
	public static final String XML_ATTR_MEDIA_CONTENT_HEIGHT = "height";
	public static final String XML_ATTR_MEDIA_CONTENT_WIDTH = "width";
	
	// Patrón singleton
    private static FotosXmlSaxHandler fotosXmlSaxHandler = null;
    
    // Objetos a deserializar
	private List<FotoDto> fotoList;
	private FotoDto currentFoto;
	private MediaItemDto currentMediaItem;
	private StringBuilder currentElementValue;
	private boolean isInItem;
	
	/**
	 * Obtiene la única instancia de esta clase
	 */
	public static FotosXmlSaxHandler getInstance() {
		// Not synchronized, and the one instance keeps parse state in fields, so two parses
		// running at once would mix their results.
		if(fotosXmlSaxHandler == null) {
			fotosXmlSaxHandler = new FotosXmlSaxHandler();
        }
        return fotosXmlSaxHandler;
	} 

	/**
	 * Constructor privado para cumplir el patrón
	 */
	private FotosXmlSaxHandler() {
	}
	
	/**
	 * Se ejecuta cuando se empieza a leer el documento XML
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Clears state left by the previous parse, since the single instance is reused.
		fotoList = null;
		currentFoto = null;
		currentMediaItem = null;
		currentElementValue = null;
		isInItem = false;
	}

	/**
	 * Se ejecuta cuando se empieza a leer un nodo del documento
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		handleElement(localName, attributes, true);
	}

	/**
	 * Se ejecuta cuando se leen los carcteres dentro de un nodo del documento
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Text is collected only between a start tag and its end tag; characters outside any open
		// element are dropped.
		if (currentElementValue != null && ch != null) {
			for (int i = start; i < start + length; i++) {
				currentElementValue.append(ch[i]);
			}
		}
	}
	
	/**
	 * Se ejecuta cuando se termina de leer un nodo del documento
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Handled before the superclass call so the element's text is read before
		// currentElementValue is cleared below.
		handleElement(localName, null, false);
		super.endElement(uri, localName, qName);
	}
	
	/**
	 * Se ejecuta cuando se terminó de leer el documento
	 */
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
	/**
	 * Método de apoyo que sirve para capturar los elementos que le interesan plasmar en los objetos 
	 */
	private void handleElement(String localName, Attributes attributes, boolean startElement) {
		// fotoList is created only on the rss start tag; a document without it leaves the list
		// null and an item end tag would throw NullPointerException.
		if (XML_TAG_RSS.equals(localName)) {
			if (startElement) {
				fotoList = new ArrayList<FotoDto>();
			}				
		} else if (XML_TAG_ITEM.equals(localName)) {
			if (startElement) {
				currentFoto = new FotoDto();
				isInItem = true;
			} else {
				isInItem = false;
				fotoList.add(currentFoto);
			}
		} else if (XML_TAG_PUB_DATE.equals(localName) && isInItem) {
			if (!startElement) {
				currentFoto.setFechaPub(DateUtil.getDate(getCurrentElementValue(), DATE_PUB_FORMAT, Locale.US));
			}
		} else if (XML_TAG_MEDIA_CONTENT.equals(localName) && isInItem) {
			if (startElement) {
				// Width and height attributes are converted by StringUtil.toInt; absent attributes
				// reach it as null.
				currentMediaItem = new MediaItemDto(
							attributes.getValue(XML_ATTR_MEDIA_CONTENT_URL),
							attributes.getValue(XML_ATTR_MEDIA_CONTENT_MEDIUM),
							StringUtil.toInt(attributes.getValue(XML_ATTR_MEDIA_CONTENT_HEIGHT)),
							StringUtil.toInt(attributes.getValue(XML_ATTR_MEDIA_CONTENT_WIDTH)));
			} else {
				// Each content end tag overwrites the previous one, so an item keeps only its last
				// media content.
				currentFoto.setDatosFoto(currentMediaItem);
			}
		}
		// Every start tag resets the buffer, so nested elements discard the outer element's text
		// read so far.
		if (startElement) {
			currentElementValue = new StringBuilder();
		} else {
			currentElementValue = null;
		}
	}

	/**
	 * Null until a document with an rss root has been parsed; after a new parse it holds that
	 * document's items only.
	 */
	public List<FotoDto> getFotoList() {
		return fotoList;
	}
	
	/**
	 * Obtiene el último valor de un nodo del documento que se haya leído
	 */
	private String getCurrentElementValue() {
		// Returns an empty string rather than failing when no text has been buffered.
		if (currentElementValue == null) {
			currentElementValue = new StringBuilder();
		}
		return currentElementValue.toString().trim();
	}
		
}
