package com.minotia.deportes.android.futbol.estadisticas.xmlhandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base de los manejadores SAX de tablas que leen el texto de cada elemento: guarda el texto entre
 * la etiqueta de inicio y la de cierre, y entrega cada etiqueta a handleElement. Cada etiqueta de
 * inicio abre un buffer nuevo, asi que un elemento con hijos solo conserva el texto despues de su
 * ultimo hijo.
 */
public abstract class TablaXmlSaxHandler extends DefaultHandler {

	private StringBuilder currentElementValue;

	/** Limpia el resultado del parseo anterior; la instancia se reutiliza. */
	protected abstract void resetState();

	/** Atiende una etiqueta de inicio (startElement true) o de cierre. */
	protected abstract void handleElement(String localName, boolean startElement);

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		// Runs at the start of each parse, so whatever a previous parse left is gone once a new
		// one begins.
		resetState();
		currentElementValue = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// Handlers match on localName; with a parser that is not namespace aware localName can be
		// empty and no tag would match.
		handleElement(localName, true);
		// A new buffer per start tag, so a parent's text before its children is lost.
		currentElementValue = new StringBuilder();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		// El texto solo se guarda entre una etiqueta de inicio y su cierre.
		if(currentElementValue != null && ch != null) {
			// characters may arrive in several pieces for one text node, so each piece is
			// appended.
			currentElementValue.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Must run before the buffer is cleared, or getCurrentElementValue would always give "".
		handleElement(localName, false);
		// Text between a closing tag and the next tag, such as whitespace, is not kept for any
		// element.
		currentElementValue = null;

		super.endElement(uri, localName, qName);
	}

	/**
	 * Regresa el texto del elemento sin espacios; vacio si no tiene texto.
	 */
	protected String getCurrentElementValue() {
		// Trimmed, so "  12 \n" gives "12".
		return currentElementValue == null ? "" : currentElementValue.toString().trim();
	}
}
