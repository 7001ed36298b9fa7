package com.minotia.deportes.android.parsers.parser_handler;

import com.minotia.deportes.android.entity.TeamSectionEntity;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Manejador SAX de la lista de equipos ("list_of_teams"): un TeamSectionEntity por cada elemento
 * "equipo", con el id, el nombre y la imagen (img1) de sus atributos, como en los feeds del
 * minuto a minuto. Los nombres de etiquetas se comparan sin importar may\u00fasculas.
 */
public class TeamsHandler extends MainXMLHandler {

	private final String ITEM_NAME = "equipo";
	private final String ID = "id";
	private final String NAME = "nombre";
	private final String IMG = "img1";

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A new list per document, so each parse replaces the previous result.
		mValueList = new ArrayList<Object>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// Only equipo elements produce a team; every other tag is ignored.
		if (localName.equalsIgnoreCase(ITEM_NAME)) {
			TeamSectionEntity team = new TeamSectionEntity();
			// getValue looks up by qualified name and returns null when the attribute is missing,
			// so any of the three fields can be null.
			team.setTeamId(attributes.getValue(ID));
			team.setTeamName(attributes.getValue(NAME));
			team.setTeamLogo(attributes.getValue(IMG));
			mValueList.add(team);
		}
	}
}
