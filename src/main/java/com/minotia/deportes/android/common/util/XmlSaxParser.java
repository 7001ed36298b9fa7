package com.minotia.deportes.android.common.util;

import com.minotia.deportes.android.common.exception.XmlException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser SAX de los feeds XML: recibe el texto del XML, su codificaci\u00f3n y el manejador que
 * arma los objetos. Los manejadores leen el nombre local de cada elemento, por eso el parser se
 * crea con soporte de namespaces.
 */
public class XmlSaxParser {

	/**
	 * Built once per instance. Each call to parse asks it for a new SAXParser, so parsers are
	 * never shared between calls.
	 */
	private final SAXParserFactory saxParserFactory;

	public XmlSaxParser() {
		saxParserFactory = SAXParserFactory.newInstance();
		saxParserFactory.setNamespaceAware(true);
	}

	/**
	 * Parsea el XML con el manejador dado.
	 *
	 * @param xml texto del XML
	 * @param encoding codificaci\u00f3n del XML (por ejemplo "UTF-8" o "ISO-8859-1"); si es nula se lee el
	 *            texto tal cual
	 * @param handler manejador SAX que recibe los eventos
	 * @throws XmlException si el XML est\u00e1 vac\u00edo o mal formado, o la codificaci\u00f3n no existe
	 */
	public void parse(String xml, String encoding, DefaultHandler handler) throws XmlException {
		// Null or blank input fails here with the same exception type as malformed XML. Trimming
		// also removes whitespace before an XML declaration, which the parser would otherwise
		// reject.
		if (xml == null || xml.trim().length() == 0) {
			throw new XmlException("XML vacio");
		}
		try {
			InputSource inputSource;
			if (encoding == null) {
				// With no encoding, the characters are read as they are and no bytes are decoded.
				inputSource = new InputSource(new StringReader(xml.trim()));
			} else {
				// The text is encoded into bytes with the given name, and the source declares that
				// same name. An unknown name throws UnsupportedEncodingException, which is
				// reported as XmlException.
				inputSource = new InputSource(new ByteArrayInputStream(xml.trim().getBytes(encoding)));
				inputSource.setEncoding(encoding);
			}
			SAXParser saxParser = saxParserFactory.newSAXParser();
			saxParser.parse(inputSource, handler);
		} catch (UnsupportedEncodingException e) {
			throw new XmlException(e);
		} catch (ParserConfigurationException e) {
			throw new XmlException(e);
		} catch (SAXException e) {
			throw new XmlException(e);
		} catch (IOException e) {
			throw new XmlException(e);
		}
	}
}
