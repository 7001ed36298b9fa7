/*
 * Turns a match-detail XML stream into labelled sections in mValueList, each a CustomKeyValuePair
 * of a section label and an entity list, added in the order their trigger tags appear. Team and
 * goal-scorer entries build the summary list, jugador entries without a minute build lineup lists,
 * and accion entries build the action list. Flags set at container start tags (isGoles,
 * isMainPlayer) and the last team seen (mLastTeamName, teamPosition) give context to the nested
 * elements that follow.
 */
package com.minotia.deportes.android.parsers.parser_handler;

import com.minotia.deportes.android.content.CustomKeyValuePair;
import com.minotia.deportes.android.entity.ActionEntity;
import com.minotia.deportes.android.entity.AlignmentEntity;
import com.minotia.deportes.android.entity.PlayerEntity;
import com.minotia.deportes.android.entity.SummaryEntity;
import com.minotia.deportes.android.entity.TeamEntity;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DetailHandler extends MainXMLHandler {

	/**
	 * These lists are created on first use, and startDocument does not clear them; only mValueList
	 * and mBuilder are recreated per document.
	 */
	private List<SummaryEntity> mSummaryList;
	private List<AlignmentEntity> mAlignmentList;
	private List<ActionEntity> mActionList;

	private CustomKeyValuePair<String, List<?>> mContent;

	private StringBuilder mBuilder;

	// Team
	private final String ITEM_TEAM = "equipo";
	private final String ITEM_NAME = "nombre";
	private final String ITEM_TEAM_SCORE = "score";
	private final String ITEM_TEAM_IMAGE = "img";
	private final String ITEM_TEAM_IMAGE1 = "img1";
	private final String ITEM_TEAM_TYPE = "tipo";
	private final String ITEM_PLAYER = "jugador";
	private final String ITEM_MINUTE = "minuto";
	private final String ITEM_MAIN_PLAYER = "titulares";
	private final String ITEM_SUB_PLAYER = "suplentes";

	// Player
	private final String ITEM_PLAYER_NUMBER = "numero";
	private final String ITEM_PLAYER_ENCANCHA = "encancha";
	private final String ITEM_PLAYER_POSICION = "posicion";
	private final String ITEM_PLAYER_MINUTE = "minute";
	/**
	 * Each later scorer and lineup entry is tagged with this name, so players must follow their
	 * team element in the document.
	 */
	private String mLastTeamName;
	/**
	 * Changed only at the titulares and suplentes start tags, not at their end tags, so it keeps
	 * its last value until one of them opens again.
	 */
	private boolean isMainPlayer = false;

	// Actions
	private final String ITEM_ACTIONS = "acciones";
	private final String ITEM_ACTION = "accion";
	private final String ITEM_ACTION_DESCRIPTION = "descripcion";
	private final String ITEM_ACTION_IMAGE = "image";
	private final String ITEM_ACTION_ID = "id";
	// Alignment
	private final String ITEM_ALIGNMENT = "alineacion";
	private final String LOCAL = "Local";
	private final String VISITANTE = "Visitante";

	// Summary
	public final static String SUMMARY_RESUMEN = "RESUMEN";
	// Actions
	public final static String ACTIONS_ACCIONES = "ACCIONES";
	// Alignment
	public final static String LINEUP_ALINEACION = "ALINEACIÓN";

	private final String ITEM_GOLES = "goles";

	/**
	 * Index of the latest TeamEntity in mSummaryList; parsePlayers inserts scorers right after it.
	 */
	private int teamPosition = 0;

	private boolean isGoles = false;

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		mBuilder.append(ch, start, length);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mValueList = new ArrayList<Object>();
		mBuilder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// check team

		if (localName.equalsIgnoreCase(ITEM_TEAM)) {
			parseTeam(attributes);
		}

		// check players
		if (localName.equalsIgnoreCase(ITEM_PLAYER)) {
			// A jugador with minuto is a scorer and is kept only while isGoles is true; one
			// without minuto always goes to the lineup, inside goles or not.
			if (attributes.getValue(ITEM_MINUTE) != null) {
				if (isGoles) {
					parsePlayers(attributes);
				}
			} else {
				parseAlignment(attributes);
			}
		}

		// check goles
		if (localName.equalsIgnoreCase(ITEM_GOLES)) {
			isGoles = true;
		}

		// check actions
		if (localName.equalsIgnoreCase(ITEM_ACTIONS)) {
			// The summary is published when acciones opens, so it comes before the actions
			// section; mSummaryList is still null here if no team was parsed.
			mContent = new CustomKeyValuePair<String, List<?>>(
					SUMMARY_RESUMEN, mSummaryList);
			mValueList.add(mContent);
		}

		// check action
		if (localName.equalsIgnoreCase(ITEM_ACTION)) {
			parseAction(attributes);
		}

		// check main player
		if (localName.equalsIgnoreCase(ITEM_MAIN_PLAYER)) {
			isMainPlayer = true;
		}

		if (localName.equalsIgnoreCase(ITEM_SUB_PLAYER)) {
			isMainPlayer = false;
		}
	}

	private void parsePlayers(Attributes attributes) {
		PlayerEntity mPlayer = new PlayerEntity();
		mPlayer.setName(attributes.getValue(ITEM_NAME));
		mPlayer.setTeam(mLastTeamName);
		mPlayer.setMinute(attributes.getValue(ITEM_MINUTE));
		if (mSummaryList == null) {
			mSummaryList = new ArrayList<SummaryEntity>();
		}
		// Scorers go right after their team, newest first: with [A] and teamPosition 0, p1 goes to
		// index 1, then p2 also goes to 1, giving [A, p2, p1]. A team must already be in the list,
		// because adding at index 1 of an empty list throws IndexOutOfBoundsException.
		mSummaryList.add(teamPosition + 1, mPlayer);
	}

	private void parseTeam(Attributes attributes) {

		TeamEntity mCurrentTeamInfo = new TeamEntity();
		mLastTeamName = attributes.getValue(ITEM_NAME);
		mCurrentTeamInfo.setName(mLastTeamName);
		mCurrentTeamInfo.setScore(attributes.getValue(ITEM_TEAM_SCORE));
		mCurrentTeamInfo.setImage(attributes.getValue(ITEM_TEAM_IMAGE));
		mCurrentTeamInfo.setImage1(attributes.getValue(ITEM_TEAM_IMAGE1));
		mCurrentTeamInfo.setType(attributes.getValue(ITEM_TEAM_TYPE));
		if (mSummaryList == null) {
			mSummaryList = new ArrayList<SummaryEntity>();
		}
		mSummaryList.add(mCurrentTeamInfo);

		teamPosition = mSummaryList.size() - 1;
	}

	private void parseAlignment(Attributes attributes) {
		AlignmentEntity alignmentEntity = new AlignmentEntity();
		alignmentEntity.setTeam(mLastTeamName);
		alignmentEntity.setMainPlayer(isMainPlayer);
		// encancha must hold an integer, because Integer.parseInt throws NumberFormatException out
		// of startElement when it is absent or not numeric.
		alignmentEntity.setEncancha(Integer.parseInt(attributes
				.getValue(ITEM_PLAYER_ENCANCHA)));
		alignmentEntity.setName(attributes.getValue(ITEM_NAME));
		alignmentEntity.setNumber(attributes.getValue(ITEM_PLAYER_NUMBER));
		alignmentEntity.setPosition(attributes.getValue(ITEM_PLAYER_POSICION));
		alignmentEntity.setMinute(attributes.getValue(ITEM_PLAYER_MINUTE));
		if (mAlignmentList == null) {
			mAlignmentList = new ArrayList<AlignmentEntity>();
		}
		mAlignmentList.add(alignmentEntity);
	}

	private void parseAction(Attributes attributes) {
		ActionEntity actionEntity = new ActionEntity();
		actionEntity.setDescription(attributes
				.getValue(ITEM_ACTION_DESCRIPTION));
		actionEntity.setImage(attributes.getValue(ITEM_ACTION_IMAGE));
		actionEntity
				.setId(new StringBuilder(String.valueOf(attributes.getValue(ITEM_ACTION_ID))).append("'").toString());
		if (mActionList == null) {
			mActionList = new ArrayList<ActionEntity>();
		}
		mActionList.add(actionEntity);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// check for actions triggered
		if (localName.equalsIgnoreCase(ITEM_ACTIONS)) {
			if (mActionList == null) {
				mActionList = new ArrayList<ActionEntity>();
			}
			// Published with an empty list if no accion was read; mActionList is not replaced
			// afterwards, so this pair shares the list with any later acciones section.
			mContent = new CustomKeyValuePair<String, List<?>>(
					ACTIONS_ACCIONES, mActionList);
			mValueList.add(mContent);
		}

		// check for lineup check
		if (localName.equalsIgnoreCase(ITEM_ALIGNMENT)) {

			if (mAlignmentList == null) {
				mAlignmentList = new ArrayList<AlignmentEntity>();
			}
			mContent = new CustomKeyValuePair<String, List<?>>(
					LINEUP_ALINEACION, mAlignmentList);
			mValueList.add(mContent);

			// A fresh list gives each alineacion its own section, so later lineup players do not
			// change the list already published.
			mAlignmentList = new ArrayList<AlignmentEntity>();
		}

		// goles flag
		if (localName.equalsIgnoreCase(ITEM_GOLES)) {
			isGoles = false;
		}

		mBuilder.setLength(0);
	}
}
