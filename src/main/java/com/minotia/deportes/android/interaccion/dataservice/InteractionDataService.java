/*
 * Declares the data operations for sports interactions: fetching the event list and one
 * interaction's detail, fetching the results of each interaction kind (game player, poll,
 * thermometer, trivia, picks, box cards), saving and restoring a user's picks and box-cards
 * choices, and sending a vote. Every operation reports failure only through DataServiceException.
 * Each results getter takes the detail URL of one interaction, not a results URL.
 */
package com.minotia.deportes.android.interaccion.dataservice;

import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.interaccion.dto.BaseAnswerDto;
import com.minotia.deportes.android.interaccion.dto.BaseInteractionDetailDto;
import com.minotia.deportes.android.interaccion.dto.BoxCardsDto;
import com.minotia.deportes.android.interaccion.dto.EventDto;
import com.minotia.deportes.android.interaccion.dto.GamePlayerResultDto;
import com.minotia.deportes.android.interaccion.dto.PicksDto;
import com.minotia.deportes.android.interaccion.dto.PollDto;
import com.minotia.deportes.android.interaccion.dto.ThermometerResultDto;
import com.minotia.deportes.android.interaccion.dto.TriviaDto;

import java.util.List;

public interface InteractionDataService {
	public List<EventDto> getEvents() throws DataServiceException;
	public BaseInteractionDetailDto getInteractionDetail(String interactionDetailUrl) throws DataServiceException;
	public GamePlayerResultDto getGamePlayerAnswers(String interactionDetailUrl) throws DataServiceException;
	public PollDto getPollResults(String interactionDetailUrl) throws DataServiceException;
	public ThermometerResultDto getThermometerResults(String interactionDetailUrl) throws DataServiceException;
	public TriviaDto getTriviaResults(String interactionDetailUrl) throws DataServiceException;
	public PicksDto getPicksList(String interactionDetailUrl) throws DataServiceException;
	/**
	 * The store and load pairs act on a DTO that already exists. Store persists its current
	 * choices, and load writes saved choices back into the same object instead of returning a new
	 * one.
	 */
	public void storePicksSelection(PicksDto picksDto) throws DataServiceException;
	public void loadPicksSelection(PicksDto picksDto) throws DataServiceException;
	public BoxCardsDto getBoxCardsResults(String interactionDetailUrl) throws DataServiceException;
	public void storeBoxCardsSelection(BoxCardsDto boxCardsDto) throws DataServiceException;
	public void loadBoxCardsSelection(BoxCardsDto boxCardsDto) throws DataServiceException;
	public String postVote(BaseAnswerDto baseAnswerDto) throws DataServiceException;
}
