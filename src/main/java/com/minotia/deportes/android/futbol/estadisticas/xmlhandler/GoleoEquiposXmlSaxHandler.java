package com.minotia.deportes.android.futbol.estadisticas.xmlhandler;

import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.futbol.estadisticas.dto.EquipoTablaGoleoEquiposDto;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaGoleoEquipoDto;

/**
 * Manejador SAX de la tabla de goleo por equipo: dentro de goleo_equipos vienen los bloques
 * record_ofensivo y record_defensivo, cada uno con elementos team (team_pos, team_name, team_id,
 * team_goals). Cada team se agrega al record en el que esta cuando cierra.
 */
public class GoleoEquiposXmlSaxHandler extends TablaXmlSaxHandler {

	public static final String XML_TAG_GOLEO_EQUIPOS = "goleo_equipos";
	public static final String XML_TAG_RECORD_OFENSIVO = "record_ofensivo";
	public static final String XML_TAG_RECORD_DEFENSIVO = "record_defensivo";
	public static final String XML_TAG_TEAM = "team";
	public static final String XML_TAG_TEAM_POS = "team_pos";
	public static final String XML_TAG_TEAM_NAME = "team_name";
	public static final String XML_TAG_TEAM_ID = "team_id";
	public static final String XML_TAG_TEAM_GOALS = "team_goals";

	/**
	 * Una sola instancia por proceso; startDocument limpia su estado, por eso no debe usarse en
	 * dos parseos a la vez.
	 */
	private static GoleoEquiposXmlSaxHandler goleoEquiposXmlSaxHandler;

	private TablaGoleoEquipoDto tablaGoleoEquipos;
	private EquipoTablaGoleoEquiposDto currentEquipo;
	/** true dentro de record_ofensivo, false dentro de record_defensivo, null fuera de ambos. */
	private Boolean inRecordOfensivo;

	private GoleoEquiposXmlSaxHandler() {
	}

	/**
	 * Every caller shares this one instance and its result fields, so a parse with it overwrites
	 * another caller's result.
	 */
	public static GoleoEquiposXmlSaxHandler getInstance() {
		if(goleoEquiposXmlSaxHandler == null) {
			goleoEquiposXmlSaxHandler = new GoleoEquiposXmlSaxHandler();
		}

		return goleoEquiposXmlSaxHandler;
	}

	/**
	 * Nulo hasta que aparece la etiqueta goleo_equipos.
	 */
	public TablaGoleoEquipoDto getTablaGoleoEquipos() {
		// The next parse with this handler replaces it, so keep the returned object, not the
		// handler.
		return tablaGoleoEquipos;
	}

	@Override
	protected void resetState() {
		tablaGoleoEquipos = null;
		currentEquipo = null;
		inRecordOfensivo = null;
	}

	@Override
	protected void handleElement(String localName, boolean startElement) {

		if(XML_TAG_GOLEO_EQUIPOS.equals(localName)) {
			if(startElement) {
				// A second goleo_equipos start replaces the table and drops the teams already
				// added.
				tablaGoleoEquipos = new TablaGoleoEquipoDto();
			}
		}
		else if(XML_TAG_RECORD_OFENSIVO.equals(localName)) {
			// Closing either record sets the flag back to null, so team elements outside a record
			// are never added.
			inRecordOfensivo = startElement ? Boolean.TRUE : null;
		}
		else if(XML_TAG_RECORD_DEFENSIVO.equals(localName)) {
			inRecordOfensivo = startElement ? Boolean.FALSE : null;
		}
		else if(XML_TAG_TEAM.equals(localName)) {
			if(startElement) {
				currentEquipo = new EquipoTablaGoleoEquiposDto();
			}
			else if(tablaGoleoEquipos != null && inRecordOfensivo != null) {
				if(inRecordOfensivo.booleanValue()) {
					tablaGoleoEquipos.addToRecordOfensivo(currentEquipo);
				}
				else {
					tablaGoleoEquipos.addToRecordDefensivo(currentEquipo);
				}
			}
		}
		else if(currentEquipo != null && !startElement) {
			if(XML_TAG_TEAM_POS.equals(localName)) {
				// The position and goals text goes through StringUtil.toInt; name and id are kept
				// as text.
				currentEquipo.setPosition(StringUtil.toInt(getCurrentElementValue()));
			}
			else if(XML_TAG_TEAM_NAME.equals(localName)) {
				currentEquipo.setName(getCurrentElementValue());
			}
			else if(XML_TAG_TEAM_ID.equals(localName)) {
				currentEquipo.setId(getCurrentElementValue());
			}
			else if(XML_TAG_TEAM_GOALS.equals(localName)) {
				currentEquipo.setGoals(StringUtil.toInt(getCurrentElementValue()));
			}
		}
	}
}
