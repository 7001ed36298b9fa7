/*
 * Fetches sports interaction data over HTTP as XML, turns it into DTOs through one SAX handler per
 * response kind, keeps a user's picks and box-cards choices in JSON files, and sends votes as one
 * GET request. Each results getter first calls getInteractionDetail, then follows a results or
 * data URL from that detail and copies its comments URL onto the result, plus the guid for picks
 * and box cards. Network and XML failures, null responses and null parse results all surface as
 * DataServiceException. Store and load need the guid that getPicksList and getBoxCardsResults set,
 * and load fills choices only into events or rounds already present.
 */
package com.minotia.deportes.android.interaccion.dataservice;

import com.minotia.deportes.android.common.dataservice.IoDataService;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.exception.NetworkException;
import com.minotia.deportes.android.common.exception.XmlException;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.common.util.NetworkClient;
import com.minotia.deportes.android.common.util.XmlSaxParser;
import com.minotia.deportes.android.interaccion.dto.BaseAnswerDto;
import com.minotia.deportes.android.interaccion.dto.BaseInteractionDetailDto;
import com.minotia.deportes.android.interaccion.dto.BaseInteractionDetailItem;
import com.minotia.deportes.android.interaccion.dto.BoxCardsDto;
import com.minotia.deportes.android.interaccion.dto.BoxcardsRoundAnswerDto;
import com.minotia.deportes.android.interaccion.dto.EventDto;
import com.minotia.deportes.android.interaccion.dto.GamePlayerResultDto;
import com.minotia.deportes.android.interaccion.dto.InteraccionDto;
import com.minotia.deportes.android.interaccion.dto.PicksDto;
import com.minotia.deportes.android.interaccion.dto.PicksEventDto;
import com.minotia.deportes.android.interaccion.dto.PollDto;
import com.minotia.deportes.android.interaccion.dto.PollElementDto;
import com.minotia.deportes.android.interaccion.dto.ThermometerResultDto;
import com.minotia.deportes.android.interaccion.dto.TriviaDto;
import com.minotia.deportes.android.interaccion.xmlhandler.BaseInteractionDetailXmlSaxHandler;
import com.minotia.deportes.android.interaccion.xmlhandler.BoxCardsInfoXmlSaxHandler;
import com.minotia.deportes.android.interaccion.xmlhandler.BoxCardsRoundsXmlSaxHandler;
import com.minotia.deportes.android.interaccion.xmlhandler.EventosXmlSaxHandler;
import com.minotia.deportes.android.interaccion.xmlhandler.GamePlayerResultXmlSaxHandler;
import com.minotia.deportes.android.interaccion.xmlhandler.PicksXmlSaxHandler;
import com.minotia.deportes.android.interaccion.xmlhandler.PollXmlSaxHandler;
import com.minotia.deportes.android.interaccion.xmlhandler.ThermometerResultXmlSaxHandler;
import com.minotia.deportes.android.interaccion.xmlhandler.TriviaQuestionsXmlSaxHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractionDataServiceImpl implements InteractionDataService {
	private static final String LOG_TAG = InteractionDataServiceImpl.class.getSimpleName();
	
	/**
	 * Selection files are named prefix + guid + JSON_FILE_SUFFIX. For guid abc the picks file is
	 * picks-sel-abc.js and the box-cards file is boxcards-sel-abc.js, so store and load for one
	 * guid meet on the same name.
	 */
	public final static String PICKS_SELECTION_FILE_PREFIX = "picks-sel-";
	public final static String BOXCARDS_SELECTION_FILE_PREFIX = "boxcards-sel-";
	public final static String JSON_FILE_SUFFIX = ".js";
	
	/**
	 * These collaborators come from the constructor: the client for every HTTP call, the events
	 * list URL, the base of the vote URL, the parser shared by all responses, and the store used
	 * for selection files.
	 */
	private NetworkClient networkClient;
	private String interactionUrl;
	private String postVoteUrl;
	private XmlSaxParser xmlSaxParser;
	private IoDataService ioDataService;
	
	/**
	 * There is one handler per response kind, each taken once from getInstance and reused for
	 * every call. Each method reads a handler's result straight after parsing into it, so the
	 * value comes from that response.
	 */
	private EventosXmlSaxHandler eventosXmlSaxHandler;
	private BaseInteractionDetailXmlSaxHandler baseInteractionDetailXmlSaxHandler;
	private GamePlayerResultXmlSaxHandler gamePlayerResultXmlSaxHandler;
	private PollXmlSaxHandler pollXmlSaxHandler;
	private ThermometerResultXmlSaxHandler thermometerResultXmlSaxHandler;
	private TriviaQuestionsXmlSaxHandler triviaQuestionsXmlSaxHandler;
	private PicksXmlSaxHandler picksXmlSaxHandler;
	private BoxCardsInfoXmlSaxHandler boxCardsInfoXmlSaxHandler;
	private BoxCardsRoundsXmlSaxHandler boxCardsRoundsXmlSaxHandler; 
	
	/**
	 * Stores the given collaborators as they are and fetches all nine handlers up front, so no
	 * method creates a handler of its own.
	 */
	public InteractionDataServiceImpl(String interactionUrl, String postVoteUrl,
			NetworkClient networkClient, XmlSaxParser xmlSaxParser,
			IoDataService ioDataService) {
		this.networkClient = networkClient;
		this.interactionUrl = interactionUrl;
		this.postVoteUrl = postVoteUrl;
		this.xmlSaxParser = xmlSaxParser;
		this.ioDataService = ioDataService;
		
		eventosXmlSaxHandler = EventosXmlSaxHandler.getInstance();
		baseInteractionDetailXmlSaxHandler = BaseInteractionDetailXmlSaxHandler.getInstance();
		gamePlayerResultXmlSaxHandler = GamePlayerResultXmlSaxHandler.getInstance();
		pollXmlSaxHandler = PollXmlSaxHandler.getInstance();
		thermometerResultXmlSaxHandler = ThermometerResultXmlSaxHandler.getInstance();
		triviaQuestionsXmlSaxHandler = TriviaQuestionsXmlSaxHandler.getInstance();
		picksXmlSaxHandler = PicksXmlSaxHandler.getInstance();
		boxCardsInfoXmlSaxHandler = BoxCardsInfoXmlSaxHandler.getInstance();
		boxCardsRoundsXmlSaxHandler = BoxCardsRoundsXmlSaxHandler.getInstance();
	}

	/**
	 * Returns the events from interactionUrl with live ones first and final ones after, each group
	 * keeping its order from the XML; any other status, including null, is left out. For statuses
	 * live, final, pending, live the result is live, live, final. An empty parsed list gives an
	 * empty result rather than an error.
	 */
	@Override
	public List<EventDto> getEvents()
			throws DataServiceException {
		List<EventDto> eventList;
		String response = null;
		List<EventDto> beforeStatusList = new ArrayList<EventDto>();
		List<EventDto> finalStatusList = new ArrayList<EventDto>();
		
		try {
			// This call names UTF-8 as a third argument, while detail requests and most results
			// requests use the two-argument form.
			response = networkClient.sendHttpRequest(interactionUrl, "GET", "UTF-8");
			
			if(response == null) {
				throw new DataServiceException("Null response");
			}
			
			xmlSaxParser.parse(response, "UTF-8", eventosXmlSaxHandler);
			
			eventList = eventosXmlSaxHandler.getEventList();
			
			if(eventList == null) {
				throw new DataServiceException("Null response");
			}
			
			for(EventDto currentEvent : eventList) {
				if("live".equals(currentEvent.getStatus())) {
					beforeStatusList.add(currentEvent);
				} else if("final".equals(currentEvent.getStatus())) {
					finalStatusList.add(currentEvent);
				}
			}
			
			// Appending the final list after the live list gives the ordering. The returned list
			// is beforeStatusList, not eventList.
			beforeStatusList.addAll(finalStatusList);
		} catch(NetworkException ne) {
			throw new DataServiceException(ne);
		} catch(XmlException xe) {
			throw new DataServiceException(xe);
		}
		return beforeStatusList;
	}
	
	/**
	 * Fetches and parses one interaction's detail and checks that it carries what the results
	 * getters later read. Type ids 2 to 6 need at least one item, and ids 4 and 5 also need a
	 * non-blank guid on the first item. Other type ids pass with no item check, so callers that
	 * read getItems().get(0) depend on the interaction being one of these types.
	 */
	@Override
	public BaseInteractionDetailDto getInteractionDetail(String interactionDetailUrl) 
			throws DataServiceException {
		BaseInteractionDetailDto baseInteractionDetailObj;
		int interacTypeId;
		String response = null;
		
		try {
			response = networkClient.sendHttpRequest(interactionDetailUrl, "GET");
			
			if(response == null) {
				throw new DataServiceException("Null response");
			}
			
			xmlSaxParser.parse(response, "UTF-8", baseInteractionDetailXmlSaxHandler);
			
			baseInteractionDetailObj = baseInteractionDetailXmlSaxHandler.getInteraccionDetail();
			
			if(baseInteractionDetailObj == null) {
				throw new DataServiceException("Null response");
			}
			
			// The type string from the XML is mapped to a numeric id, and only that id drives the
			// checks below. For example, a detail whose type maps to 4 with an empty guid on item
			// 0 fails with Picks without Guid.
			interacTypeId = InteraccionDto.getInteractionTypeId(baseInteractionDetailObj.getType());
			
			// these interaction types must come with items holding the results and comments urls
			if(2 == interacTypeId || 3 == interacTypeId || 
					4 == interacTypeId || 5 == interacTypeId ||
					6 == interacTypeId) {
				if(baseInteractionDetailObj.getItems().isEmpty()) {
					throw new DataServiceException("Item list is empty (poll's, quiz or pick does not have urls to results and comments)");
				}
				
				// isBlank treats null, empty and whitespace-only guids alike, so any of them
				// rejects the detail. Only the first item is checked, since the getters read item
				// 0.
				if(4 == interacTypeId && StringUtils.isBlank(baseInteractionDetailObj.getItems().get(0).getGuid())) {
					throw new DataServiceException("Picks without Guid");
				}
				
				if(5 == interacTypeId && StringUtils.isBlank(baseInteractionDetailObj.getItems().get(0).getGuid())) {
					throw new DataServiceException("Boxcards without Guid");
				}
			}
		} catch(NetworkException ne) {
			throw new DataServiceException(ne);
		} catch(XmlException xe) {
			throw new DataServiceException(xe);
		}
		
		return baseInteractionDetailObj;
	}
	
	/**
	 * Game player results come from the detail's own results URL, not from an item, and the
	 * comments URL is likewise taken from the detail itself.
	 */
	@Override
	public GamePlayerResultDto getGamePlayerAnswers(String interactionDetailUrl)
			throws DataServiceException {
		GamePlayerResultDto gamePlayerResultObj;
		BaseInteractionDetailDto baseInteractionDetailObj;
		String response = null;
		
		try {
			baseInteractionDetailObj = getInteractionDetail(interactionDetailUrl);
			
			response = networkClient.sendHttpRequest(baseInteractionDetailObj.getResultsUrl(), "GET", "UTF-8");
			
			if(response == null) {
				throw new DataServiceException("Null response");
			}
			
			xmlSaxParser.parse(response, "UTF-8", gamePlayerResultXmlSaxHandler);
			
			gamePlayerResultObj = gamePlayerResultXmlSaxHandler.getGamePlayerResult();
			
			if(gamePlayerResultObj == null) {
				throw new DataServiceException("Null response");
			}
			
			// Copied from the detail so the caller gets the results and the comments link in one
			// object.
			gamePlayerResultObj.setCommentsUrl(baseInteractionDetailObj.getCommentsUrl());
		} catch(NetworkException ne) {
			throw new DataServiceException(ne);
		} catch(XmlException xe) {
			throw new DataServiceException(xe);
		}
		
		return gamePlayerResultObj;
	}

	/**
	 * Loads poll counts from the first item's results URL and fills each element's percent from
	 * its share of all votes.
	 */
	@Override
	public PollDto getPollResults(String interactionDetailUrl)
			throws DataServiceException {
		PollDto pollObj;
		BaseInteractionDetailDto baseInteractionDetailObj;
		int currentPollElementCount;
		int totalVotes;
		String response = null;
		
		try {
			baseInteractionDetailObj = getInteractionDetail(interactionDetailUrl);
			
			response = networkClient.sendHttpRequest(baseInteractionDetailObj.getItems().get(0).getUrlResults(), "GET");
			
			if(response == null) {
				throw new DataServiceException("Null response");
			}
			
			// Poll results are the one response parsed as ISO-8859-1; every other response in this
			// class is parsed as UTF-8.
			xmlSaxParser.parse(response, "ISO-8859-1", pollXmlSaxHandler);
			
			pollObj = pollXmlSaxHandler.getPoll();
			
			if(pollObj == null) {
				throw new DataServiceException("Null response");
			}
			
			// Two passes are needed because each percent depends on the total. With counts 3 and 1
			// the total is 4, giving 75.0 and 25.0. The 100.0 keeps the division in floating
			// point, so a count of 1 out of 3 gives 33.33 rather than 33.
			totalVotes = 0;
			
			for(PollElementDto currentPollElement : pollObj.getElements()) {
				currentPollElementCount = currentPollElement.getCount();
				totalVotes += currentPollElementCount;
			}
			
			// With no votes the division is skipped, so the percents are not set to NaN from 0 / 0
			// and keep whatever the parser left.
			if(totalVotes > 0) {
				for(PollElementDto currentPollElement : pollObj.getElements()) {
					currentPollElement.setPercent(currentPollElement.getCount() * 100.0 / totalVotes);
				}
			}
			
			pollObj.setCommentsUrl(baseInteractionDetailObj.getItems().get(0).getCommentsUrl());
		} catch(NetworkException ne) {
			throw new DataServiceException(ne);
		} catch(XmlException xe) {
			throw new DataServiceException(xe);
		}
		
		return pollObj;
	}

	/**
	 * Like game player results, thermometer results and their comments URL come from the detail
	 * itself rather than from its first item.
	 */
	@Override
	public ThermometerResultDto getThermometerResults(
			String interactionDetailUrl) throws DataServiceException {
		ThermometerResultDto thermometerResultObj;
		BaseInteractionDetailDto baseInteractionDetailObj;
		String response = null;
		
		try {
			baseInteractionDetailObj = getInteractionDetail(interactionDetailUrl);
			
			response = networkClient.sendHttpRequest(baseInteractionDetailObj.getResultsUrl(), "GET");
			
			if(response == null) {
				throw new DataServiceException("Null response");
			}
			
			xmlSaxParser.parse(response, "UTF-8", thermometerResultXmlSaxHandler);
			
			thermometerResultObj = thermometerResultXmlSaxHandler.getThermometerResult();
			
			if(thermometerResultObj == null) {
				throw new DataServiceException("Null response");
			}
			
			thermometerResultObj.setCommentsUrl(baseInteractionDetailObj.getCommentsUrl());
		} catch(NetworkException ne) {
			throw new DataServiceException(ne);
		} catch(XmlException xe) {
			throw new DataServiceException(xe);
		}
		
		return thermometerResultObj;
	}

	/**
	 * Trivia questions come from the first item's results URL, and the comments URL is copied from
	 * that same item.
	 */
	@Override
	public TriviaDto getTriviaResults(String interactionDetailUrl)
			throws DataServiceException {
		TriviaDto triviaObj;
		BaseInteractionDetailDto baseInteractionDetailObj;
		String response = null;
		
		try {
			baseInteractionDetailObj = getInteractionDetail(interactionDetailUrl);
			
			response = networkClient.sendHttpRequest(baseInteractionDetailObj.getItems().get(0).getUrlResults(), "GET");
			
			if(response == null) {
				throw new DataServiceException("Null response");
			}
			
			xmlSaxParser.parse(response, "UTF-8", triviaQuestionsXmlSaxHandler);
			
			triviaObj = triviaQuestionsXmlSaxHandler.getTrivia();
			if(triviaObj == null) {
				throw new DataServiceException("Null response");
			}
			
			triviaObj.setCommentsUrl(baseInteractionDetailObj.getItems().get(0).getCommentsUrl());
		} catch(NetworkException ne) {
			throw new DataServiceException(ne);
		} catch(XmlException xe) {
			throw new DataServiceException(xe);
		}
		return triviaObj;
	}

	/**
	 * Builds the picks list from the first item's results URL and stamps it with that item's guid
	 * and comments URL. The guid is what storePicksSelection and loadPicksSelection use to name
	 * the selection file.
	 */
	@Override
	public PicksDto getPicksList(String interactionDetailUrl)
			throws DataServiceException {
		PicksDto picksObj;
		BaseInteractionDetailDto baseInteractionDetailObj;
		String response = null;
		
		try {
			baseInteractionDetailObj = getInteractionDetail(interactionDetailUrl);
			
			response = networkClient.sendHttpRequest(baseInteractionDetailObj.getItems().get(0).getUrlResults(), "GET");
			
			if(response == null) {
				throw new DataServiceException("Null response");
			}
			
			xmlSaxParser.parse(response, "UTF-8", picksXmlSaxHandler);
			
			picksObj = picksXmlSaxHandler.getPicks();
			
			if(picksObj == null) {
				throw new DataServiceException("Null response");
			}
			
			picksObj.setGuid(baseInteractionDetailObj.getItems().get(0).getGuid());
			picksObj.setCommentsUrl(baseInteractionDetailObj.getItems().get(0).getCommentsUrl());
		} catch(NetworkException ne) {
			throw new DataServiceException(ne);
		} catch(XmlException xe) {
			throw new DataServiceException(xe);
		}
		return picksObj;
	}

	/**
	 * Writes each event's id and chosen result to the guid's selection file as JSON shaped
	 * {pick_guid, events: [{evt_id, sel_res}, ...]}. An empty event list still writes a file with
	 * an empty events array.
	 */
	@Override
	public void storePicksSelection(PicksDto picksDto) throws DataServiceException {
		JSONObject finalJson;
		JSONObject currentJsonEvent;
		JSONArray jsonArrayEvents;
		String jsonString;
		
		// The guid is checked before any JSON is built because it is part of the file name.
		if(StringUtils.isBlank(picksDto.getGuid())) {
			throw new DataServiceException("Picks Object doesn't have guid");
		}
		
		try {
			
			finalJson = new JSONObject();
			finalJson.put("pick_guid", picksDto.getGuid());
			
			jsonArrayEvents = new JSONArray();
			
			for(PicksEventDto currentEvent : picksDto.getEvents()) {
				currentJsonEvent = new JSONObject();
				currentJsonEvent.put("evt_id", currentEvent.getId());
				currentJsonEvent.put("sel_res", currentEvent.getSelectedResult());
				
				jsonArrayEvents.put(currentJsonEvent);
			}
			
			finalJson.put("events", jsonArrayEvents);
			
			jsonString = finalJson.toString();
			
			Log.d(LOG_TAG, "Json a guardar: " + jsonString);
			
			ioDataService.write(PICKS_SELECTION_FILE_PREFIX + picksDto.getGuid() + JSON_FILE_SUFFIX, jsonString);
		} catch(JSONException je) {
			throw new DataServiceException(je);
		}
	}

	/**
	 * Reads the guid's selection file and copies each saved sel_res onto the event with the
	 * matching evt_id in the given object. Events with no saved entry keep their current
	 * selection, and pick_guid in the file is not read.
	 */
	@Override
	public void loadPicksSelection(PicksDto picksDto) throws DataServiceException {
		String currentEventId;
		JSONArray jsonArrayEvents;
		JSONObject currentJsonObjectEvent;
		String strJsonPicksSel;
		PicksEventDto currentEventFound;
		
		if(StringUtils.isBlank(picksDto.getGuid())) {
			throw new DataServiceException("Picks Object doesn't have guid");
		}
		
		try {
			strJsonPicksSel = ioDataService.read(PICKS_SELECTION_FILE_PREFIX + picksDto.getGuid() + JSON_FILE_SUFFIX);
			
			Log.d(LOG_TAG, "Json recuperado: " + strJsonPicksSel);
			
			jsonArrayEvents = new JSONObject(strJsonPicksSel).getJSONArray("events");
			
			for(int i = 0; i < jsonArrayEvents.length(); i++) {
				currentJsonObjectEvent = jsonArrayEvents.getJSONObject(i);
				
				currentEventId = currentJsonObjectEvent.getString("evt_id");
				
				// A saved id with no match aborts with an exception. Events handled earlier in the
				// loop have already been updated, so the object can be left partly restored.
				currentEventFound = picksDto.findPicksEventById(currentEventId);
				
				if(currentEventFound == null) {
					throw new DataServiceException("Event id saved does not exists in picks object");
				}
				
				currentEventFound.setSelectedResult(currentJsonObjectEvent.getInt("sel_res"));
			}
		} catch(JSONException je) {
			throw new DataServiceException(je);
		}
	}

	/**
	 * Combines two requests. The detail's data URL gives the box-cards description, and the first
	 * item's results URL gives the list of round answers, which is attached to the description
	 * along with the item's comments URL and guid.
	 */
	@Override
	public BoxCardsDto getBoxCardsResults(String interactionDetailUrl)
			throws DataServiceException {
		BoxCardsDto boxCardsDto;
		BaseInteractionDetailDto baseInteractionDetailObj;
		String response = null;
		List<BoxcardsRoundAnswerDto> boxcardsRoundAnswerList;
		
		try {
			baseInteractionDetailObj = getInteractionDetail(interactionDetailUrl);
			
			response = networkClient.sendHttpRequest(baseInteractionDetailObj.getDataUrl(), "GET", "UTF-8");
			
			if(response == null) {
				throw new DataServiceException("Null response");
			}
			
			xmlSaxParser.parse(response, "UTF-8", boxCardsInfoXmlSaxHandler);
			
			boxCardsDto = boxCardsInfoXmlSaxHandler.getBoxCards();
			
			if(boxCardsDto == null) {
				throw new DataServiceException("Null response");
			}
			
			response = networkClient.sendHttpRequest(baseInteractionDetailObj.getItems().get(0).getUrlResults(), "GET");
			
			if(response == null) {
				throw new DataServiceException("Null response");
			}
			
			xmlSaxParser.parse(response, "UTF-8", boxCardsRoundsXmlSaxHandler);
			
			boxcardsRoundAnswerList = boxCardsRoundsXmlSaxHandler.getRoundAnswerList();
			
			if(boxcardsRoundAnswerList == null) {
				throw new DataServiceException("Null response");
			}
			
			// Rounds are numbered by position starting at 1, so three parsed rounds get 1, 2 and
			// 3. These numbers are what storeBoxCardsSelection writes and findRound later looks
			// up.
			for(int i = 0; i < boxcardsRoundAnswerList.size(); i++) {
				boxcardsRoundAnswerList.get(i).setRoundNumber(i + 1);
			}
			
			boxCardsDto.setRoundAnswerList(boxcardsRoundAnswerList);
			boxCardsDto.setCommentsUrl(baseInteractionDetailObj.getItems().get(0).getCommentsUrl());
			boxCardsDto.setGuid(baseInteractionDetailObj.getItems().get(0).getGuid());
		} catch(NetworkException ne) {
			throw new DataServiceException(ne);
		} catch(XmlException xe) {
			throw new DataServiceException(xe);
		}
		
		return boxCardsDto;
	}

	/**
	 * Writes the guid and each round's number and selected fighter as JSON shaped {boxcard_guid,
	 * rounds: [{round, sel_res}, ...]} to the guid's box-cards selection file.
	 */
	@Override
	public void storeBoxCardsSelection(BoxCardsDto boxCardsDto)
			throws DataServiceException {
		JSONObject finalJson;
		JSONObject currentJsonRound;
		JSONArray jsonArrayRounds;
		String jsonString;
		
		if(StringUtils.isBlank(boxCardsDto.getGuid())) {
			throw new DataServiceException("BoxCards Object doesn't have guid");
		}
		
		try {
			
			finalJson = new JSONObject();
			finalJson.put("boxcard_guid", boxCardsDto.getGuid());
			
			jsonArrayRounds = new JSONArray();
			
			// Round numbers are written as they stand on each round, so they line up with a later
			// load only if the rounds were numbered, as getBoxCardsResults does.
			for(BoxcardsRoundAnswerDto currentRound : boxCardsDto.getRoundAnswerList()) {
				currentJsonRound = new JSONObject();
				currentJsonRound.put("round", currentRound.getRoundNumber());
				currentJsonRound.put("sel_res", currentRound.getSelectedFighter());
				
				jsonArrayRounds.put(currentJsonRound);
			}
			
			finalJson.put("rounds", jsonArrayRounds);
			
			jsonString = finalJson.toString();
			
			Log.d(LOG_TAG, "Json a guardar: " + jsonString);
			
			ioDataService.write(BOXCARDS_SELECTION_FILE_PREFIX + boxCardsDto.getGuid() + JSON_FILE_SUFFIX, jsonString);
		} catch(JSONException je) {
			throw new DataServiceException(je);
		}
	}

	/**
	 * Reads the guid's box-cards file and sets the selected fighter on each round whose number
	 * matches a saved entry. Rounds without an entry are left unchanged, and boxcard_guid is not
	 * read.
	 */
	@Override
	public void loadBoxCardsSelection(BoxCardsDto boxCardsDto)
			throws DataServiceException {
		int currentRoundId;
		JSONArray jsonArrayRounds;
		JSONObject currentJsonObjectRound;
		String strJsonBoxCardsSel;
		BoxcardsRoundAnswerDto currentRoundFound;
		
		if(StringUtils.isBlank(boxCardsDto.getGuid())) {
			throw new DataServiceException("BoxCards Object doesn't have guid");
		}
		
		try {
			strJsonBoxCardsSel = ioDataService.read(BOXCARDS_SELECTION_FILE_PREFIX + boxCardsDto.getGuid() + JSON_FILE_SUFFIX);
			
			Log.d(LOG_TAG, "Json recuperado: " + strJsonBoxCardsSel);
			
			jsonArrayRounds = new JSONObject(strJsonBoxCardsSel).getJSONArray("rounds");
			
			for(int i = 0; i < jsonArrayRounds.length(); i++) {
				currentJsonObjectRound = jsonArrayRounds.getJSONObject(i);
				
				currentRoundId = currentJsonObjectRound.getInt("round");
				
				// When findRound returns null the load stops with an exception. Rounds set earlier
				// in the loop stay set, leaving the object partly restored.
				currentRoundFound = boxCardsDto.findRound(currentRoundId);
				
				if(currentRoundFound == null) {
					throw new DataServiceException("Round id saved does not exists in boxcards object");
				}
				
				currentRoundFound.setSelectedFighter(currentJsonObjectRound.getInt("sel_res"));
			}
		} catch(JSONException je) {
			throw new DataServiceException(je);
		}
	}

	/**
	 * Sends one vote as a GET to a URL built from postVoteUrl and @@@-separated segments, and
	 * returns the raw response text. No parsing happens, so a non-null reply with any content
	 * counts as success.
	 */
	@Override
	public String postVote(BaseAnswerDto baseAnswerDto)
			throws DataServiceException {
		String urlToGet;
		long secondsSince1970;
		String response = null;
		
		try {
			// Whole seconds since the epoch: getTime gives milliseconds and integer division drops
			// the remainder, so 1,700,999 ms becomes 1,700 s.
			secondsSince1970 = new Date().getTime() / 1000;
			
			// The path has the form
			// base@@@poll@@@section@@@field@@@%5Bfield&&&fvl%5D@@@@@@vars1@@@seconds@@@vars2/voto/field&&&fvl.
			// URLEncoder percent-encodes the brackets, while the @@@ and &&& markers are appended
			// raw. String.valueOf turns a null base into the text null rather than failing.
			urlToGet = new StringBuilder(String.valueOf(postVoteUrl))
					.append(SEPARATOR)
					.append(URLEncoder.encode(baseAnswerDto.getGuidPoll(), "UTF-8"))
					.append(SEPARATOR)
					.append(URLEncoder.encode(baseAnswerDto.getGuidSection(), "UTF-8"))
					.append(SEPARATOR)
					.append(URLEncoder.encode(baseAnswerDto.getGuidField(), "UTF-8"))
					.append(SEPARATOR)
					.append(URLEncoder.encode("[", "UTF-8"))
					.append(URLEncoder.encode(baseAnswerDto.getGuidField(), "UTF-8"))
					.append("&&&")
					.append(URLEncoder.encode(baseAnswerDto.getGuidFvl(), "UTF-8"))
					.append(URLEncoder.encode("]", "UTF-8"))
					.append(SEPARATOR) // info de usuario
					.append(SEPARATOR) // browser vars - 1
					.append(BROWSER_VARS_1)
					.append(SEPARATOR) // segundos desde 1970
					.append(secondsSince1970) 
					.append(SEPARATOR) // browser vars 2
					.append(BROWSER_VARS_2)
					.append("/voto/")
					.append(URLEncoder.encode(baseAnswerDto.getGuidField(), "UTF-8"))
					.append("&&&")
					.append(URLEncoder.encode(baseAnswerDto.getGuidFvl(), "UTF-8")).toString();
					
					response = networkClient.sendHttpRequest(urlToGet, "GET");
					
					// Only a null reply is treated as failure; any other text is returned to the
					// caller unchanged.
					if(response == null) {
						throw new DataServiceException("Null response");
					}
		} catch(UnsupportedEncodingException uee) {
			// UnsupportedEncodingException can only come from the URLEncoder calls above and is
			// wrapped like network errors.
			throw new DataServiceException(uee);
		} catch(NetworkException ne) {
			throw new DataServiceException(ne);
		}
		
		return response;
	}
	
	/**
	 * Separates every segment of the vote URL. The two browser-variable strings below contain the
	 * same marker, so each adds several segments at once.
	 */
	private static final String SEPARATOR = "@@@";
	/**
	 * These fixed segments are appended as they are, without URLEncoder, so their + signs reach
	 * the URL unchanged.
	 */
	private static final String BROWSER_VARS_1 = "+Sitio@@@MXM@@@Deportes" +
	  "@@@Futbol@@@Token-@@@CSIE-@@@Urlactual@@@SexodelUsuario@@@VIP" +
	  "@@@MX@@@Cuidad@@@Estado";
	private static final String BROWSER_VARS_2 = "iPhone@@@an+unknown+version" + 
	  "@@@Mac@@@1280+x+800@@@Yes@@@Previous+Page@@@es-mx" +
	  "@@@es-mx@@@es";
}
