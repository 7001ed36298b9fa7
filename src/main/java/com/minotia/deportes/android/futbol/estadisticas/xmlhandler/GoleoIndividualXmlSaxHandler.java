/*
 * Builds the individual scorers list during a SAX parse. The base TablaXmlSaxHandler calls
 * handleElement on every start and end tag. This class opens the list at goleo_individual and
 * starts a new player at each player start tag. On each child's end tag it copies that child's
 * trimmed text into the player, and it appends the player when player closes. The result is read
 * with getTablaGoleoIndividual after the parse, and the shared instance is emptied again by
 * resetState at the next startDocument.
 */
package com.minotia.deportes.android.futbol.estadisticas.xmlhandler;

import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.futbol.estadisticas.dto.JugadorGoleoIndividualDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Manejador SAX de la tabla de goleo individual: un jugador por cada elemento player (dentro de
 * goleo_individual), agregado cuando player cierra. Campos: player_pos, player_name, team_name,
 * team_id, goals_total, goals_pie, goals_cabeza, goals_fuera_area, goals_tiro_libre y goals_penal.
 */
public class GoleoIndividualXmlSaxHandler extends TablaXmlSaxHandler {

	public static final String XML_TAG_GOLEO_INDIVIDUAL = "goleo_individual";
	public static final String XML_TAG_PLAYER = "player";
	public static final String XML_TAG_PLAYER_POS = "player_pos";
	public static final String XML_TAG_PLAYER_NAME = "player_name";
	public static final String XML_TAG_TEAM_NAME = "team_name";
	public static final String XML_TAG_TEAM_ID = "team_id";
	public static final String XML_TAG_GOALS_TOTAL = "goals_total";
	public static final String XML_TAG_GOALS_PIE = "goals_pie";
	public static final String XML_TAG_GOALS_CABEZA = "goals_cabeza";
	public static final String XML_TAG_GOALS_FUERA_AREA = "goals_fuera_area";
	public static final String XML_TAG_GOALS_TIRO_LIBRE = "goals_tiro_libre";
	public static final String XML_TAG_GOALS_PENAL = "goals_penal";

	/**
	 * Una sola instancia por proceso; startDocument limpia su estado, por eso no debe usarse en
	 * dos parseos a la vez.
	 */
	private static GoleoIndividualXmlSaxHandler goleoIndividualXmlSaxHandler;

	private List<JugadorGoleoIndividualDto> tablaGoleoIndividual;
	/**
	 * Keeps pointing at the last player after its end tag; only the next player start tag replaces
	 * it.
	 */
	private JugadorGoleoIndividualDto currentJugador;

	private GoleoIndividualXmlSaxHandler() {
	}

	public static GoleoIndividualXmlSaxHandler getInstance() {
		if(goleoIndividualXmlSaxHandler == null) {
			goleoIndividualXmlSaxHandler = new GoleoIndividualXmlSaxHandler();
		}

		return goleoIndividualXmlSaxHandler;
	}

	/**
	 * Nulo hasta que aparece la etiqueta goleo_individual.
	 */
	public List<JugadorGoleoIndividualDto> getTablaGoleoIndividual() {
		return tablaGoleoIndividual;
	}

	@Override
	protected void resetState() {
		// Runs from startDocument, so each parse begins with no list and no player; otherwise a
		// document without goleo_individual would return the previous parse's list.
		tablaGoleoIndividual = null;
		currentJugador = null;
	}

	@Override
	protected void handleElement(String localName, boolean startElement) {

		if(XML_TAG_GOLEO_INDIVIDUAL.equals(localName)) {
			if(startElement) {
				// A new list is created at each goleo_individual start, so a list returned by an
				// earlier parse is not touched by later ones; a second goleo_individual in one
				// document starts over with an empty list.
				tablaGoleoIndividual = new ArrayList<JugadorGoleoIndividualDto>();
			}
		}
		else if(XML_TAG_PLAYER.equals(localName)) {
			if(startElement) {
				currentJugador = new JugadorGoleoIndividualDto();
			}
			else if(tablaGoleoIndividual != null) {
				// The player is added only at its end tag, once its children have filled it; a
				// player that closes before goleo_individual opens is parsed but not added,
				// because the list is still null.
				tablaGoleoIndividual.add(currentJugador);
			}
		}
		else if(currentJugador != null && !startElement) {
			// Read at the end tag, when the base buffer holds the element's text; for example, "
			// 12 " becomes "12", which goes to StringUtil.toInt for counts and is kept as is for
			// names and ids.
			String value = getCurrentElementValue();
			if(XML_TAG_PLAYER_POS.equals(localName)) {
				currentJugador.setPosicion(StringUtil.toInt(value));
			}
			else if(XML_TAG_PLAYER_NAME.equals(localName)) {
				currentJugador.setNombre(value);
			}
			else if(XML_TAG_TEAM_NAME.equals(localName)) {
				currentJugador.setNombreEquipo(value);
			}
			else if(XML_TAG_TEAM_ID.equals(localName)) {
				currentJugador.setIdEquipo(value);
			}
			else if(XML_TAG_GOALS_TOTAL.equals(localName)) {
				currentJugador.setTotalGoles(StringUtil.toInt(value));
			}
			else if(XML_TAG_GOALS_PIE.equals(localName)) {
				currentJugador.setGolesPie(StringUtil.toInt(value));
			}
			else if(XML_TAG_GOALS_CABEZA.equals(localName)) {
				currentJugador.setGolesCabeza(StringUtil.toInt(value));
			}
			else if(XML_TAG_GOALS_FUERA_AREA.equals(localName)) {
				currentJugador.setGolesFueraDelArea(StringUtil.toInt(value));
			}
			else if(XML_TAG_GOALS_TIRO_LIBRE.equals(localName)) {
				currentJugador.setGolesTiroLibre(StringUtil.toInt(value));
			}
			else if(XML_TAG_GOALS_PENAL.equals(localName)) {
				currentJugador.setGolesPenalti(StringUtil.toInt(value));
			}
		}
	}
}
