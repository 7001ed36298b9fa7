package com.minotia.deportes.android.futbol.estadisticas.xmlhandler;

import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.futbol.estadisticas.dto.EquipoTablaGeneralDto;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaAscensoDto;

/**
 * Manejador SAX de la tabla de ascenso. El feed trae su propio torneo (tournament_name, el nombre
 * completo; TablaAscensoDto se queda con la ultima parte) y jornada (jornada_nombre), y un
 * elemento team por equipo con los mismos campos de la tabla general (team_pos, team_name,
 * team_id, team_jj, team_jg, team_je, team_jp, team_gf, team_gc, team_dif, team_pts).
 */
public class TablaAscensoXmlSaxHandler extends TablaXmlSaxHandler {

	public static final String XML_TAG_TABLA_ASCENSO = "tabla_ascenso";
	public static final String XML_TAG_TOURNAMENT_NAME = "tournament_name";
	public static final String XML_TAG_JORNADA_NOMBRE = "jornada_nombre";
	public static final String XML_TAG_TEAM = "team";

	/**
	 * Una sola instancia por proceso; startDocument limpia su estado, por eso no debe usarse en
	 * dos parseos a la vez.
	 */
	private static TablaAscensoXmlSaxHandler tablaAscensoXmlSaxHandler;

	private TablaAscensoDto tablaAscenso;
	private EquipoTablaGeneralDto currentEquipo;

	private TablaAscensoXmlSaxHandler() {
	}

	/**
	 * Single shared instance: each parse clears the previous table, so read the result before
	 * parsing again.
	 */
	public static TablaAscensoXmlSaxHandler getInstance() {
		if(tablaAscensoXmlSaxHandler == null) {
			tablaAscensoXmlSaxHandler = new TablaAscensoXmlSaxHandler();
		}

		return tablaAscensoXmlSaxHandler;
	}

	/**
	 * Nulo hasta que aparece la etiqueta tabla_ascenso.
	 */
	public TablaAscensoDto getTablaAscenso() {
		return tablaAscenso;
	}

	@Override
	protected void resetState() {
		tablaAscenso = null;
		currentEquipo = null;
	}

	@Override
	protected void handleElement(String localName, boolean startElement) {

		if(XML_TAG_TABLA_ASCENSO.equals(localName)) {
			if(startElement) {
				// A second tabla_ascenso start replaces the table and loses the teams added before
				// it.
				tablaAscenso = new TablaAscensoDto();
			}
		}
		else if(XML_TAG_TEAM.equals(localName)) {
			// A team that opens before tabla_ascenso still gathers its fields but is dropped when
			// it closes.
			if(startElement) {
				currentEquipo = new EquipoTablaGeneralDto();
			}
			else {
				if(tablaAscenso != null) {
					tablaAscenso.addEquipo(currentEquipo);
				}
				// Clearing the team here lets tournament_name and jornada_nombre match only
				// outside team elements.
				currentEquipo = null;
			}
		}
		else if(!startElement && tablaAscenso != null && currentEquipo == null) {
			if(XML_TAG_TOURNAMENT_NAME.equals(localName)) {
				tablaAscenso.setTorneo(getCurrentElementValue());
			}
			else if(XML_TAG_JORNADA_NOMBRE.equals(localName)) {
				tablaAscenso.setJornada(getCurrentElementValue());
			}
		}
		else if(!startElement && currentEquipo != null) {
			String value = getCurrentElementValue();
			if("team_pos".equals(localName)) {
				currentEquipo.setPosition(StringUtil.toInt(value));
			}
			else if("team_name".equals(localName)) {
				currentEquipo.setName(value);
			}
			else if("team_id".equals(localName)) {
				currentEquipo.setId(value);
			}
			else if("team_jj".equals(localName)) {
				currentEquipo.setJuegosJugados(StringUtil.toInt(value));
			}
			else if("team_jg".equals(localName)) {
				currentEquipo.setJuegosGanados(StringUtil.toInt(value));
			}
			else if("team_je".equals(localName)) {
				currentEquipo.setJuegosEmpatados(StringUtil.toInt(value));
			}
			else if("team_jp".equals(localName)) {
				currentEquipo.setJuegosPerdidos(StringUtil.toInt(value));
			}
			else if("team_gf".equals(localName)) {
				currentEquipo.setGolesFavor(StringUtil.toInt(value));
			}
			else if("team_gc".equals(localName)) {
				currentEquipo.setGolesContra(StringUtil.toInt(value));
			}
			else if("team_dif".equals(localName)) {
				// The goal difference is stored as sent, not computed from goals for and against.
				currentEquipo.setDiferenciaGoles(StringUtil.toInt(value));
			}
			else if("team_pts".equals(localName)) {
				// Points also come straight from the feed.
				currentEquipo.setPuntos(StringUtil.toInt(value));
			}
		}
	}
}
