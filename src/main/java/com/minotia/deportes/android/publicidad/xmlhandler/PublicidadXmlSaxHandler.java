/*
 * Reads one advertisement from XML with SAX. A publicidad start tag creates a new PublicidadDto,
 * and the end tags of small_img and link set its image and site URLs from the trimmed text
 * collected between tags. Every start tag opens a fresh text buffer and every end tag discards it.
 * getInstance returns one shared handler, startDocument clears the last result, and getPublicidad
 * returns an empty DTO when no publicidad element was seen.
 */
package com.minotia.deportes.android.publicidad.xmlhandler;

import com.minotia.deportes.android.publicidad.dto.PublicidadDto;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Clase <code>XmlSaxHandler</code> que almacena la informacion del Xml de
 * publicidad
 */
public class PublicidadXmlSaxHandler extends DefaultHandler {

	/* Constantes */
	public static final String XML_TAG_PUBLICIDAD = "publicidad";
	/**
	 * Matched by local name at any depth, as long as a publicidad element has already started.
	 */
	public static final String XML_TAG_SITE = "link";
	public static final String XML_TAG_IMAGE = "small_img";

	/* Atributos /propiedades */
	private static PublicidadXmlSaxHandler publicidadXmlSaxHandler;
	/**
	 * Collects text between a start tag and the next start or end tag; null outside that window.
	 */
	private StringBuilder currentElementValue;
	private PublicidadDto publicidadDto;


	public static PublicidadXmlSaxHandler getInstance() {

		if (publicidadXmlSaxHandler == null) {

			publicidadXmlSaxHandler = new PublicidadXmlSaxHandler();
		}

		return publicidadXmlSaxHandler;
	}


	/* Constructor */
	private PublicidadXmlSaxHandler() {

		super();
	}


	@Override
	public void startDocument() throws SAXException {

		super.startDocument();

		publicidadDto = null;
		currentElementValue = null;

	}


	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		super.startElement(uri, localName, qName, attributes);

		handleElement(localName, attributes, true);
	}


	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		super.characters(ch, start, length);

		// Text outside an open element is ignored.
		if ((currentElementValue == null) || (ch == null)) {
			return;
		}

		for (int i = start; i < (start + length); i++) {

			currentElementValue.append(ch[i]);
		}
	}


	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		handleElement(localName, null, false);

		super.endElement(uri, localName, qName);
	}


	private void handleElement(String localName, Attributes attributes,
			boolean startElement) {

		if (XML_TAG_PUBLICIDAD.equals(localName)) {

			// Inicio de la publicidad
			if (startElement) {

				// With several publicidad elements, each start replaces the DTO, so the last one
				// is what getPublicidad returns.
				publicidadDto = new PublicidadDto();

			}
		} else if (XML_TAG_IMAGE.equals(localName)) {

			if (!startElement && (publicidadDto != null)) {

				// publicidadDto is null until a publicidad start tag, so small_img before it
				// is ignored.
				publicidadDto.setUrlImage(getCurrentElementValue());
			}

		} else if (XML_TAG_SITE.equals(localName)) {

			if (!startElement && (publicidadDto != null)) {

				// Same ordering rule as small_img: link before publicidad is
				// ignored.
				publicidadDto.setUrlSite(getCurrentElementValue());
			}

		}

		if (startElement) {

			// A nested start tag replaces the buffer, so only text after the last start tag
			// counts.
			currentElementValue = new StringBuilder();
		} else {

			currentElementValue = null;
		}

	}


	@Override
	public void endDocument() throws SAXException {

		super.endDocument();
	}


	public PublicidadDto getPublicidad() {

		// Gives callers a DTO whose URLs read as "" when the feed had no publicidad element.
		if (publicidadDto == null) {

			publicidadDto = new PublicidadDto();
		}

		return publicidadDto;
	}


	private String getCurrentElementValue() {

		// With no open buffer the value is "".
		if (currentElementValue == null) {

			currentElementValue = new StringBuilder();
		}

		return currentElementValue.toString().trim();
	}

}
