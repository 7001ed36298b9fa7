/*
 * Models a boxing scorecard interaction: the bout's fighters and their images, the channel,
 * tournament, status and current round, plus a list of per-round answers. It adds these to the
 * inherited comments and winners links. Getters fill a missing string with "", a missing date with
 * the current time and a missing round list with an empty list, each stored on first read.
 * findRound walks that list to pick the entry for one round number, returning null when none
 * matches.
 */
package com.minotia.deportes.android.interaccion.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BoxCardsDto extends BaseInteractionInfoDto {
	private String id;	
	private String channelImageUrl;
	private String channelName;
	private Date dateTime;
	private String event;
	private String category;
	private String homeFighterName;
	private String visitingFighterName;
	private String tournament;
	private String homeFighterImageUrl;
	private String visitingFighterImageUrl;
	/**
	 * Each entry pairs both fighters' vote tallies for one round; findRound searches it by
	 * roundNumber.
	 */
	private List<BoxcardsRoundAnswerDto> roundAnswerList;
	private String status;
	/**
	 * Plain int defaulting to 0; nothing in this class ties it to the round numbers held in
	 * roundAnswerList.
	 */
	private int currentRound;	
	private String guid;
	
	
	public static final String KEY_BOXCARD_GUID = "boxcard_guid";
	public static final String KEY_ROUNDS = "rounds";
	
	public String getChannelImageUrl() {
		if (channelImageUrl == null)
			channelImageUrl = "";

		return channelImageUrl;
	}
	
	public int getCurrentRound() {
		return currentRound;
	}
	

	public String getChannelName() {
		if (channelName == null)
			channelName = "";

		return channelName;
	}

	/**
	 * A null date is replaced by new Date(), the moment of that first read, and stored, so later
	 * calls return that same instant rather than a fresh time.
	 */
	public Date getDateTime() {
		if (dateTime == null)
			dateTime = new Date();

		return dateTime;
	}

	public String getCategory() {
		if (category == null)
			category = "";

		return category;
	}

	public String getHomeFighterName() {
		if (homeFighterName == null)
			homeFighterName = "";

		return homeFighterName;
	}

	public String getVisitingFighterName() {
		if (visitingFighterName == null)
			visitingFighterName = "";

		return visitingFighterName;
	}

	public String getTournament() {
		if (tournament == null)
			tournament = "";

		return tournament;
	}

	public String getHomeFighterImageUrl() {
		if (homeFighterImageUrl == null)
			homeFighterImageUrl = "";

		return homeFighterImageUrl;
	}

	public String getVisitingFighterImageUrl() {
		if (visitingFighterImageUrl == null)
			visitingFighterImageUrl = "";

		return visitingFighterImageUrl;
	}

	/**
	 * Returns the stored list itself; after setRoundAnswerList(null) the next call creates a new
	 * empty list.
	 */
	public List<BoxcardsRoundAnswerDto> getRoundAnswerList() {
		if (roundAnswerList == null)
			roundAnswerList = new ArrayList<BoxcardsRoundAnswerDto>();

		return roundAnswerList;
	}
	

	
	public void setChannelImageUrl(String channelImageUrl) {
		this.channelImageUrl = channelImageUrl;
	}
	
	public void setCurrentRound(int currentRound) {
		this.currentRound = currentRound;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setHomeFighterName(String homeFighterName) {
		this.homeFighterName = homeFighterName;
	}

	public void setVisitingFighterName(String visitingFighterName) {
		this.visitingFighterName = visitingFighterName;
	}

	public void setTournament(String tournament) {
		this.tournament = tournament;
	}

	public void setHomeFighterImageUrl(String homeFighterImageUrl) {
		this.homeFighterImageUrl = homeFighterImageUrl;
	}

	public void setVisitingFighterImageUrl(String visitingFighterImageUrl) {
		this.visitingFighterImageUrl = visitingFighterImageUrl;
	}

	/**
	 * Stores the caller's list reference as is, so later changes made through that reference show
	 * up here too.
	 */
	public void setRoundAnswerList(List<BoxcardsRoundAnswerDto> roundAnswerList) {
		this.roundAnswerList = roundAnswerList;
	}	

	public String getId() {
		if (id == null)
			id = "";
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getEvent() {
		if (event == null)
			event = "";
		return event;
	}
	
	public void setEvent(String event) {
		this.event = event;
	}
	
	/**
	 * No null default here, unlike the other String getters: returns null until setStatus is
	 * called.
	 */
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getGuid() {
		if (guid == null)
			guid = "";
		return guid;
	}
	
	public void setGuid(String guid) {
		this.guid = guid;
	}
	
	/**
	 * Linear scan in list order that returns the first entry whose roundNumber equals roundId, or
	 * null if none does, including when the list is empty. Example: with rounds numbered 1, 2, 3,
	 * findRound(2) returns the second entry and findRound(4) returns null, so callers must check
	 * for null.
	 */
	public BoxcardsRoundAnswerDto findRound(int roundId){
		BoxcardsRoundAnswerDto boxcardsRoundResult = null;
		
		for (BoxcardsRoundAnswerDto currentBoxcardsRoundAnswer : this.getRoundAnswerList()) {
			if(currentBoxcardsRoundAnswer.getRoundNumber() == roundId){
				boxcardsRoundResult = currentBoxcardsRoundAnswer;
				// Stopping at the first match means a later entry with the same round number is
				// never returned.
				break;
			}
		}
		
		return boxcardsRoundResult;
				
	}
	

	@Override
	public String toString() {
		// Reads the fields directly, so unset values print as null, and id, event, status and guid
		// are left out.
		return "BoxCardsDto [channelImageUrl=" + channelImageUrl + ", currentRound=" + currentRound + ", channelName=" + channelName
				+ ", dateTime=" + dateTime + ", category=" + category + ", homeFighterName=" + homeFighterName
				+ ", visitingFighterName=" + visitingFighterName + ", tournament=" + tournament
				+ ", homeFighterImageUrl=" + homeFighterImageUrl + ", visitingFighterImageUrl="
				+ visitingFighterImageUrl + ", roundAnswerList=" + roundAnswerList 
				+ "]";
	}

	
}
