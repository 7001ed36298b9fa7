package com.minotia.deportes.android.futbol.estadisticas.xmlhandler;

import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.futbol.estadisticas.dto.EquipoTablaDescensoDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Manejador SAX de la tabla de descenso: un renglon por cada elemento team (dentro de
 * tabla_descenso), agregado a la lista cuando team cierra. Campos: team_pos, team_name, team_id,
 * team_pts (total de puntos), team_jj (juegos jugados) y team_coc (cociente, con decimales).
 */
public class TablaDescensoXmlSaxHandler extends TablaXmlSaxHandler {

	public static final String XML_TAG_TABLA_DESCENSO = "tabla_descenso";
	public static final String XML_TAG_TEAM = "team";
	public static final String XML_TAG_TEAM_POS = "team_pos";
	public static final String XML_TAG_TEAM_NAME = "team_name";
	public static final String XML_TAG_TEAM_ID = "team_id";
	public static final String XML_TAG_TEAM_PTS = "team_pts";
	public static final String XML_TAG_TEAM_JJ = "team_jj";
	public static final String XML_TAG_TEAM_COC = "team_coc";

	/**
	 * Una sola instancia por proceso; startDocument limpia su estado, por eso no debe usarse en
	 * dos parseos a la vez.
	 */
	private static TablaDescensoXmlSaxHandler tablaDescensoXmlSaxHandler;

	private List<EquipoTablaDescensoDto> tablaDescenso;
	private EquipoTablaDescensoDto currentEquipo;

	private TablaDescensoXmlSaxHandler() {
	}

	/**
	 * One shared instance; a new parse resets the list, so the previous result must be kept
	 * beforehand.
	 */
	public static TablaDescensoXmlSaxHandler getInstance() {
		if(tablaDescensoXmlSaxHandler == null) {
			tablaDescensoXmlSaxHandler = new TablaDescensoXmlSaxHandler();
		}

		return tablaDescensoXmlSaxHandler;
	}

	/**
	 * Nulo hasta que aparece la etiqueta tabla_descenso.
	 */
	public List<EquipoTablaDescensoDto> getTablaDescenso() {
		// The list itself, not a TablaDescensoDto; null until tabla_descenso opens.
		return tablaDescenso;
	}

	@Override
	protected void resetState() {
		tablaDescenso = null;
		currentEquipo = null;
	}

	@Override
	protected void handleElement(String localName, boolean startElement) {

		if(XML_TAG_TABLA_DESCENSO.equals(localName)) {
			if(startElement) {
				// A second tabla_descenso start replaces the list and loses the rows already
				// added.
				tablaDescenso = new ArrayList<EquipoTablaDescensoDto>();
			}
		}
		else if(XML_TAG_TEAM.equals(localName)) {
			if(startElement) {
				currentEquipo = new EquipoTablaDescensoDto();
			}
			else if(tablaDescenso != null) {
				// Added on close so the row already holds all its fields; teams outside
				// tabla_descenso are dropped.
				tablaDescenso.add(currentEquipo);
			}
		}
		else if(currentEquipo != null && !startElement) {
			if(XML_TAG_TEAM_POS.equals(localName)) {
				currentEquipo.setPosition(StringUtil.toInt(getCurrentElementValue()));
			}
			else if(XML_TAG_TEAM_NAME.equals(localName)) {
				currentEquipo.setName(getCurrentElementValue());
			}
			else if(XML_TAG_TEAM_ID.equals(localName)) {
				currentEquipo.setId(getCurrentElementValue());
			}
			else if(XML_TAG_TEAM_PTS.equals(localName)) {
				// Total points go into totalPts, not a general-table points field.
				currentEquipo.setTotalPts(StringUtil.toInt(getCurrentElementValue()));
			}
			else if(XML_TAG_TEAM_JJ.equals(localName)) {
				currentEquipo.setJuegosJugados(StringUtil.toInt(getCurrentElementValue()));
			}
			else if(XML_TAG_TEAM_COC.equals(localName)) {
				currentEquipo.setPorcentaje(StringUtil.toDouble(getCurrentElementValue()));
			}
		}
	}
}
