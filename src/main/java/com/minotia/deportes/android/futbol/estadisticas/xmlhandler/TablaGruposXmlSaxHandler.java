/*
 * Parses a group-stage XML stream into a list of GrupoDto, each holding its EquipoTablaGeneralDto
 * teams, through SAX callbacks on one shared instance. startDocument clears the state, start and
 * end tags both go through handleElement, and characters fills a buffer that each start tag opens
 * and each end tag discards. The nesting groups, group, team moves three cursors: the list,
 * currentGroup and currentEquipo. Each object is attached to its parent only when its closing tag
 * arrives.
 */
package com.minotia.deportes.android.futbol.estadisticas.xmlhandler;

import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.futbol.estadisticas.dto.EquipoTablaGeneralDto;
import com.minotia.deportes.android.futbol.estadisticas.dto.GrupoDto;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TablaGruposXmlSaxHandler extends DefaultHandler {

	public static final String XML_TAG_TABLA_GRUPOS = "groups";
	public static final String XML_TAG_GROUP = "group";
	public static final String XML_TAG_GROUP_NUM = "group_num";
	public static final String XML_TAG_TEAM = "team";

	private static TablaGruposXmlSaxHandler tablaGruposXmlSaxHandler;

	/**
	 * Null until a groups start tag creates it, and reset to null when each document starts; read
	 * it with getTablaGrupos after parsing.
	 */
	private List<GrupoDto> tablaGrupos;
	private GrupoDto currentGroup;
	private EquipoTablaGeneralDto currentEquipo;
	private StringBuilder currentElementValue;

	private TablaGruposXmlSaxHandler() {
	}

	public static TablaGruposXmlSaxHandler getInstance() {
		if(tablaGruposXmlSaxHandler == null) {
			tablaGruposXmlSaxHandler = new TablaGruposXmlSaxHandler();
		}

		return tablaGruposXmlSaxHandler;
	}

	public List<GrupoDto> getTablaGrupos() {
		return tablaGrupos;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		tablaGrupos = null;
		currentGroup = null;
		currentEquipo = null;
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


	private void handleElement(String localName, Attributes attributes,
			boolean startElement) {


		if(XML_TAG_TABLA_GRUPOS.equals(localName)) {
			if(startElement) {
				tablaGrupos = new ArrayList<GrupoDto>();
			}
		}
		else if(XML_TAG_GROUP.equals(localName)) {
			if(startElement) {
				currentGroup = new GrupoDto();
			}
			else {
				// A group is appended at its end tag, after its group_num and its teams have been
				// filled in.
				tablaGrupos.add(currentGroup);
			}
		}
		else if(XML_TAG_GROUP_NUM.equals(localName)) {
			if(!startElement) {
				// group_num is stored as trimmed text and is not converted to a number.
				currentGroup.setGroupNum(getCurrentElementValue());
			}
		}
		else if(XML_TAG_TEAM.equals(localName)) {
			if(startElement) {
				currentEquipo = new EquipoTablaGeneralDto();
			}
			else {
				// Unlike the general table, a team is attached at its team end tag, so its field
				// tags may come in any order and none of them is required.
				currentGroup.addEquipo(currentEquipo);
			}
		}
		else if("team_pos".equals(localName)) {
			if(!startElement) {
				currentEquipo.setPosition(StringUtil.toInt(getCurrentElementValue()));
			}
		}
		else if("team_name".equals(localName)) {
			if(!startElement) {
				currentEquipo.setName(getCurrentElementValue());
			}
		}
		else if("team_id".equals(localName)) {
			if(!startElement) {
				currentEquipo.setId(getCurrentElementValue());
			}
		}
		else if("team_jj".equals(localName)) {
			if(!startElement) {
				currentEquipo.setJuegosJugados(StringUtil.toInt(getCurrentElementValue()));
			}
		}
		else if("team_jg".equals(localName)) {
			if(!startElement) {
				currentEquipo.setJuegosGanados(StringUtil.toInt(getCurrentElementValue()));
			}
		}
		else if("team_je".equals(localName)) {
			if(!startElement) {
				currentEquipo.setJuegosEmpatados(StringUtil.toInt(getCurrentElementValue()));
			}
		}
		else if("team_jp".equals(localName)) {
			if(!startElement) {
				currentEquipo.setJuegosPerdidos(StringUtil.toInt(getCurrentElementValue()));
			}
		}
		else if("team_gf".equals(localName)) {
			if(!startElement) {
				currentEquipo.setGolesFavor(StringUtil.toInt(getCurrentElementValue()));
			}
		}
		else if("team_gc".equals(localName)) {
			if(!startElement) {
				currentEquipo.setGolesContra(StringUtil.toInt(getCurrentElementValue()));
			}
		}
		else if("team_dif".equals(localName)) {
			if(!startElement) {
				currentEquipo.setDiferenciaGoles(StringUtil.toInt(getCurrentElementValue()));
			}
		}
		else if("team_pts".equals(localName)) {
			if(!startElement) {
				currentEquipo.setPuntos(StringUtil.toInt(getCurrentElementValue()));
			}
		}

		// Text between an end tag and the next start tag, such as whitespace between elements, is
		// dropped because the buffer is null then.
		if(startElement) {
			currentElementValue = new StringBuilder();
		}
		else {
			currentElementValue = null;
		}
	}

	/**
	 * Returns the buffered text trimmed, or an empty string when no element is open; for example,
	 * a group_num of "\n A \n" becomes "A".
	 */
	private String getCurrentElementValue() {

		if(currentElementValue == null) {
			currentElementValue = new StringBuilder();
		}

		return currentElementValue.toString().trim();
	}
}
