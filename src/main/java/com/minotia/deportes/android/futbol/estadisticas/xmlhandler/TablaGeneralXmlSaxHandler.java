/*
 * Builds a list of EquipoTablaGeneralDto rows from a standings XML stream through SAX callbacks,
 * using one shared instance for every parse. startDocument clears the state. startElement and
 * endElement both go to handleElement, and characters fills a text buffer that each start tag
 * opens and each end tag closes. A row is created when team_pos opens and is appended when
 * team_pts closes, so within each team team_pos must come first and team_pts last. Read the result
 * with getTablaGeneral after the parse ends.
 */
package com.minotia.deportes.android.futbol.estadisticas.xmlhandler;

import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.futbol.estadisticas.dto.EquipoTablaGeneralDto;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TablaGeneralXmlSaxHandler extends DefaultHandler {

	public static final String XML_TAG_TABLA_GENERAL = "tabla_general";

	public static final String XML_TAG_TEAM_NAME = "team_name";
	public static final String XML_TAG_TEAM_POS = "team_pos";
	public static final String XML_TAG_TEAM_ID = "team_id";
	public static final String XML_TAG_TEAM_JJ = "team_jj";
	public static final String XML_TAG_TEAM_JG = "team_jg";
	public static final String XML_TAG_TEAM_JE = "team_je";
	public static final String XML_TAG_TEAM_JP = "team_jp";
	public static final String XML_TAG_TEAM_GF = "team_gf";
	public static final String XML_TAG_TEAM_GC = "team_gc";
	public static final String XML_TAG_TEAM_DIF = "team_dif";
	public static final String XML_TAG_TEAM_PTS = "team_pts";

	/**
	 * Created lazily and then shared; its fields hold the parse state, so a parse must finish
	 * before another one starts with this instance.
	 */
	private static TablaGeneralXmlSaxHandler tablaGeneralXmlSaxHandler;

	private List<EquipoTablaGeneralDto> tablaGeneral;
	private EquipoTablaGeneralDto currentTablaGeneralRow;

	private StringBuilder currentElementValue;

	private TablaGeneralXmlSaxHandler() {
	}

	public static TablaGeneralXmlSaxHandler getInstance() {
		if(tablaGeneralXmlSaxHandler == null) {
			tablaGeneralXmlSaxHandler = new TablaGeneralXmlSaxHandler();
		}

		return tablaGeneralXmlSaxHandler;
	}

	/**
	 * Null until a tabla_general start tag is seen, and reset to null when each new document
	 * starts.
	 */
	public List<EquipoTablaGeneralDto> getTablaGeneral() {
		return tablaGeneral;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		// A document without tabla_general therefore yields null, not the rows of the previous
		// parse.
		tablaGeneral = null;
		currentElementValue = null;
		currentTablaGeneralRow = null;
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

		// The parser may split one value over several calls, which simply append; text between an
		// end tag and the next start tag is dropped because the buffer is null then.
		if(currentElementValue != null && ch != null) {
			for(int i = start ; i < start + length ; i++) {
				currentElementValue.append(ch[i]);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		handleElement(localName, null, false);

		super.endElement(uri, localName, qName);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * Matching uses localName, which SAX leaves empty when namespace processing is off. Value tags
	 * act only on their end event, when their text is complete.
	 */
	private void handleElement(String localName, Attributes attributes,
			boolean startElement) {

		if(XML_TAG_TABLA_GENERAL.equals(localName)) {
			if(startElement) {
				tablaGeneral = new ArrayList<EquipoTablaGeneralDto>();
			}
		}
		else if(XML_TAG_TEAM_POS.equals(localName)) {
			// Every other team tag writes into currentTablaGeneralRow, so it must follow a
			// team_pos.
			if(startElement) {
				currentTablaGeneralRow = new EquipoTablaGeneralDto();
			}
			else {
				// Example: <team_pos> 3 </team_pos> buffers " 3 ", which is trimmed to "3" and
				// passed to StringUtil.toInt.
				currentTablaGeneralRow.setPosition(StringUtil.toInt(getCurrentElementValue()));
			}
		}
		else if(XML_TAG_TEAM_NAME.equals(localName)) {
			if(!startElement) {
				currentTablaGeneralRow.setName(getCurrentElementValue());
			}
		}
		else if(XML_TAG_TEAM_ID.equals(localName)) {
			if(!startElement) {
				currentTablaGeneralRow.setId(getCurrentElementValue());
			}
		}
		else if(XML_TAG_TEAM_JJ.equals(localName)) {
			if(!startElement) {
				currentTablaGeneralRow.setJuegosJugados(StringUtil.toInt(getCurrentElementValue()));
			}
		}
		else if(XML_TAG_TEAM_JG.equals(localName)) {
			if(!startElement) {
				currentTablaGeneralRow.setJuegosGanados(StringUtil.toInt(getCurrentElementValue()));
			}
		}
		else if(XML_TAG_TEAM_JE.equals(localName)) {
			if(!startElement) {
				currentTablaGeneralRow.setJuegosEmpatados(StringUtil.toInt(getCurrentElementValue()));
			}
		}
		else if(XML_TAG_TEAM_JP.equals(localName)) {
			if(!startElement) {
				currentTablaGeneralRow.setJuegosPerdidos(StringUtil.toInt(getCurrentElementValue()));
			}
		}
		else if(XML_TAG_TEAM_GF.equals(localName)) {
			if(!startElement) {
				currentTablaGeneralRow.setGolesFavor(StringUtil.toInt(getCurrentElementValue()));
			}
		}
		else if(XML_TAG_TEAM_GC.equals(localName)) {
			if(!startElement) {
				currentTablaGeneralRow.setGolesContra(StringUtil.toInt(getCurrentElementValue()));
			}
		}
		else if(XML_TAG_TEAM_DIF.equals(localName)) {
			if(!startElement) {
				currentTablaGeneralRow.setDiferenciaGoles(StringUtil.toInt(getCurrentElementValue()));
			}
		}
		else if(XML_TAG_TEAM_PTS.equals(localName)) {
			if(!startElement) {
				currentTablaGeneralRow.setPuntos(StringUtil.toInt(getCurrentElementValue()));
				// Rows enter the list only here, so a team without team_pts is never added; the
				// list must already exist from a tabla_general start tag.
				tablaGeneral.add(currentTablaGeneralRow);
			}
		}

		if(startElement) {
			currentElementValue = new StringBuilder();
		}
		else {
			currentElementValue = null;
		}
	}

	/**
	 * Returns the buffered text trimmed, or an empty string when no buffer is open.
	 */
	private String getCurrentElementValue() {

		if(currentElementValue == null) {
			currentElementValue = new StringBuilder();
		}

		return currentElementValue.toString().trim();
	}
}
