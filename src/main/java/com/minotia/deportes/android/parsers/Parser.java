/*
 * Base class for loaders that fetch JSON section links and fill in link templates. A caller sets a
 * category id and calls load(), which looks up the category's link URL in the background and
 * stores it in mParseLink. getMxmSectionLink or setWCSectionLink then downloads the JSON at that
 * URL and caches a key-to-link map in sectionLinks, keyed by the constants below. prepareLink and
 * prepareTwoArgsLink build the final request URLs from a template plus the arguments set through
 * setLinkArgs.
 */
package com.minotia.deportes.android.parsers;

import com.calletro.loader.json.APCategoryLoader;
import com.calletro.model.APCategory;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {
	
	/**
	 * JSON keys read by getLinksFromJson and also the keys of the map it returns, so callers look
	 * links up in sectionLinks with these same constants.
	 */
	public static final String MATCH_DETAIL = "match_detail";
	public static final String MATCHES_TOURNAMENT = "matches_tournament";
	public static final String TEAM_DETAIL = "team_detail";
	public static final String TEAMS_TOURNAMENT = "teams_tournament";
	public static final String TOURNAMENTS_LEAGUE = "tournaments";
	/**
	 * Keys for the map built by getWCLinksFromJson; all seven must be present in the JSON for that
	 * map to be built.
	 */
	public static final String WC_FICHA_TECNICA = "ficha_tecnica_and_jugador";
	public static final String WC_FICHA_ENTRENADOR = "ficha_entenador";
	public static final String WC_FIGURA = "figura";
	public static final String WC_PLAYER_INFO = "player_info";
	public static final String WC_NOTICIAS = "noticias";
	public static final String WC_HISTORIA = "historia";
	public static final String DETAIL_PLAYER = "detail_player";
	public static final String MXM_TOURNAMENTS_IDS = "mxm_tournaments_ids";
	public static final String TEAMS_TOURNAMENTS_IDS = "teams_tournaments_ids";
	public static final String WC_TEAMS_LIST = "list_of_teams";
	public static final String MXM = "mxm";
	public static final String CALENDARIO = "calendar";
	public static final String STATISTICS_TOURNAMENTS_IDS = "statistics_tournaments_ids";
	
	public static final String GOLEO_INDIVIDUAL = "Goleo individual";
	public static final String GOLEO_POR_EQUIPO = "Goleo por equipo";
	public static final String ARBITRAS = "Arbitros";
	public static final String PORTEROS = "Porteros";
	public static final String TABLA_GENERAL = "Tabla General";
	public static final String TABLA_DESCENSO = "Tabla Descenso";
	public static final String PENALES = "Penales";
	public static final String TARJETAS_PLAYERS = "Tarjetas Jugador";
	public static final String TARJETAS_TEAMS = "Tarjetas Equipo";
	
	/**
	 * Placeholder-to-value pairs that prepareLink substitutes into a template before any suffix
	 * arguments are appended.
	 */
	protected Map<String, String> mLinkReplacementArgs;
	/**
	 * Values appended in order by prepareLink, or spliced around the first '&' by
	 * prepareTwoArgsLink, which clears this array afterwards.
	 */
	protected String[] mLinkArguments;
	protected APCategory apCategory;
	protected String mCategoryId;
	protected String mParseLink;
	
	/**
	 * Cached map of section links; while it is non-null, load() skips the category lookup and
	 * reports completion at once.
	 */
	protected Map<String, String> sectionLinks;
	
	public static final int RESPONSE_OK = 200;
	
	public interface OnDataLoadedListener {
		void OnDataLoaded();
	}
	
	public interface OnDataEntityLoadedListener {
		void OnDataLoadedEntity(List<?> resultData);
	}
	
	public void setLinkArgs(String... added){
		mLinkArguments = added;
	}
	
	public void setLinkArgs(Map<String, String> added) {
		mLinkReplacementArgs = added;
	}
	
	/**
	 * Replaces every placeholder first, then appends each argument, so an argument is never itself
	 * searched for placeholders. For example "u/{id}" with {"{id}"→"7"} and args ("/a","/b") gives
	 * "u/7/a/b". HashMap order decides the result only when one replacement value contains another
	 * key.
	 */
	protected String prepareLink(String link){
		if (mLinkReplacementArgs != null) {
			for (Map.Entry<String, String> item : mLinkReplacementArgs.entrySet()) {
				link = link.replace(item.getKey(), item.getValue());
			}
		}
		
		if (mLinkArguments != null) {
			for (String arg : mLinkArguments) {
				link = link + arg;
			}
		}
		
		return link;
	}
	
	/**
	 * Needs at least two arguments and a template with text after its first '&'. For example
	 * "s?x=&y=" with args "12","34" splits into "s?x=" and "y=", giving "s?x=12&y=34". Pieces
	 * after a second '&' are dropped, and clearing the arguments keeps a later prepareLink from
	 * appending them again.
	 */
	protected String prepareTwoArgsLink(String link) {
		String[] twoArgumentsLink = link.split("&");
		mLinkArguments[0] = StringUtil.deleteNonEnglishNumericCharacters(mLinkArguments[0]);
		mLinkArguments[1] = StringUtil.deleteNonEnglishNumericCharacters(mLinkArguments[1]);
		link = twoArgumentsLink[0] + mLinkArguments[0] + "&" + twoArgumentsLink[1]
				+ mLinkArguments[1];
		mLinkArguments = null;
		
		return link;
	}
	
	public void getEntity(String entityType, final OnDataEntityLoadedListener listener){}
	
	/**
	 * Runs the network request on the calling thread; sectionLinks is replaced only when the
	 * download and parse give a JSON object.
	 */
	public void getMxmSectionLink(String link) {
		mParseLink = link;
		if (mParseLink != null) {
			JSONObject jsonWithMxmSections = getJsonFromUrl();
			if (jsonWithMxmSections != null) {
				sectionLinks = getLinksFromJson(jsonWithMxmSections);
			}
		}
	}
	
	/**
	 * Uses whatever mParseLink already holds, from setParseLink or from load(). If any of the
	 * seven keys is missing, getWCLinksFromJson returns null and sectionLinks becomes null.
	 */
	public void setWCSectionLink() {
		if (mParseLink != null) {
			JSONObject jsonWithWCSections = getJsonFromUrl();
			if (jsonWithWCSections != null) {
				sectionLinks = getWCLinksFromJson(jsonWithWCSections);
			}
		}
	}
	
	/**
	 * Returns null for any status other than 200 and for any exception, which is only printed.
	 * That includes a response body shorter than 423 characters, where substring throws.
	 */
	protected JSONObject getJsonFromUrl() {
		StringBuilder responseStringBuilder = new StringBuilder();
		HttpClient httpClient = new DefaultHttpClient();
		JSONObject jsonObj = null;
		HttpGet getRequestObj = new HttpGet(mParseLink);
		try {
			HttpResponse response = httpClient.execute(getRequestObj);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == RESPONSE_OK) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				String line;
				// readLine strips line breaks, so the body is joined into one line and the
				// character offset used below counts no newline characters.
				while ((line = reader.readLine()) != null) {
					responseStringBuilder.append(line);
				}
				String result = responseStringBuilder.toString();
				// The response is missing a comma at a fixed position; insert it before parsing
				result = result.substring(0, 423) + "," + result.substring(423, result.length());
				jsonObj = new JSONObject(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jsonObj;
	}

	/**
	 * A key missing from the JSON maps to an empty string rather than being left out, so every one
	 * of the eleven keys is always in the returned map. Null is returned only when a JSONException
	 * occurs.
	 */
	protected Map<String, String> getLinksFromJson(JSONObject jsonData) {
		String tournaments = "", matchesTournament = "", teamsTournament = "", teamDetail = "";
		String matchDetail = "", mxmTournamentsIds = "", mxm="", teamsTournamentsIds = "", calendario = "", statisticsTournamentIds = "";
		String detailPlayer = "";
		
		try {
			if (jsonData.has(TOURNAMENTS_LEAGUE)) {
				tournaments = jsonData.getString(TOURNAMENTS_LEAGUE);
			}
			
			if (jsonData.has(MATCHES_TOURNAMENT)) {
				matchesTournament = jsonData.getString(MATCHES_TOURNAMENT);
			}
			
			if (jsonData.has(TEAMS_TOURNAMENT)) {
				teamsTournament = jsonData.getString(TEAMS_TOURNAMENT);
			}
			
			if (jsonData.has(TEAM_DETAIL)) {
				teamDetail = jsonData.getString(TEAM_DETAIL);
			}
			
			if (jsonData.has(MATCH_DETAIL)) {
				// Commas are removed from the match-detail link, so "a,b" is stored as "ab".
				matchDetail = jsonData.getString(MATCH_DETAIL).replaceAll(",", "");
			}
			
			if (jsonData.has(MXM_TOURNAMENTS_IDS)) {
				mxmTournamentsIds = jsonData.getString(MXM_TOURNAMENTS_IDS);
			}
			
			if (jsonData.has(MXM)) {
				mxm = jsonData.getString(MXM);
			}
			if (jsonData.has(TEAMS_TOURNAMENTS_IDS)) {
				teamsTournamentsIds = jsonData.getString(TEAMS_TOURNAMENTS_IDS);
			}
			
			if (jsonData.has(CALENDARIO)) {
				calendario = jsonData.getString(CALENDARIO);
			}

			if (jsonData.has(STATISTICS_TOURNAMENTS_IDS)) {
				statisticsTournamentIds = jsonData.getString(STATISTICS_TOURNAMENTS_IDS);
			}

			if (jsonData.has(DETAIL_PLAYER)) {
				detailPlayer = jsonData.getString(DETAIL_PLAYER);
			}

			Map<String, String> links = new HashMap<String, String>();
			links.put(Parser.TOURNAMENTS_LEAGUE, tournaments);
			links.put(Parser.MATCHES_TOURNAMENT, matchesTournament);
			links.put(Parser.TEAMS_TOURNAMENT, teamsTournament);
			links.put(Parser.TEAM_DETAIL, teamDetail);
			links.put(Parser.MATCH_DETAIL, matchDetail);
			links.put(Parser.MXM_TOURNAMENTS_IDS, mxmTournamentsIds);
			links.put(Parser.MXM, mxm);
			links.put(Parser.CALENDARIO, calendario);
			links.put(Parser.STATISTICS_TOURNAMENTS_IDS, statisticsTournamentIds);
			links.put(Parser.DETAIL_PLAYER, detailPlayer);
			links.put(Parser.TEAMS_TOURNAMENTS_IDS, teamsTournamentsIds);

			return links;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Unlike getLinksFromJson, each key here is read without a has() check, so one missing key
	 * throws and the whole map comes back null.
	 */
	protected Map<String, String> getWCLinksFromJson(JSONObject jsonData) {
		String wcFichaTecnica = "";
		String wcFichaEntrenador = "";
		String wcFigura = "";
		String wcPlayerInfo = "";
		String wcTeamsList = "";
		String wcNoticias = "";
		String wcHistoria = "";
		
		try {
			wcTeamsList = jsonData.getString(WC_TEAMS_LIST);
			wcFichaTecnica = jsonData.getString(WC_FICHA_TECNICA);
			wcFichaEntrenador = jsonData.getString(WC_FICHA_ENTRENADOR);
			wcFigura = jsonData.getString(WC_FIGURA);
			wcPlayerInfo = jsonData.getString(WC_PLAYER_INFO);
			wcNoticias = jsonData.getString(WC_NOTICIAS);
			wcHistoria = jsonData.getString(WC_HISTORIA);
			
			Map<String, String> links = new HashMap<String, String>();
			links.put(Parser.WC_TEAMS_LIST, wcTeamsList);
			links.put(Parser.WC_FICHA_TECNICA, wcFichaTecnica);
			links.put(Parser.WC_FICHA_ENTRENADOR, wcFichaEntrenador);
			links.put(Parser.WC_FIGURA, wcFigura);
			links.put(Parser.WC_PLAYER_INFO, wcPlayerInfo);
			links.put(Parser.WC_NOTICIAS, wcNoticias);
			links.put(Parser.WC_HISTORIA, wcHistoria);
			
			return links;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public void setCategoryId(String id){
		mCategoryId = id;
	}
	
	public String getCategoryId(){
		return mCategoryId;
	}

	public void setParseLink(String parseLink) {
		mParseLink = parseLink;
	}
	
	/**
	 * Does nothing when no category id is set. When links are not cached yet, the listener is
	 * called later from the loader's completion callback, and only if the category has a link URL.
	 * A failed load goes to the empty handleException, so the listener is then never called.
	 */
	public void load(final OnDataLoadedListener listener) {
		if (mCategoryId != null) {
			if (sectionLinks == null) {
				String broadcasterId = AppData.getProperty("broadcasterId");
				String accountId = AppData.getProperty("accountId");
				APCategoryLoader categoryLoader = new APCategoryLoader(new AsyncTaskListener<APCategory>() {
					@Override
					public void onTaskStart() {}
					
					@Override
					public void onTaskComplete(APCategory categoryBean) {
						// Stored before the URL check, so apCategory is updated even when the
						// category has no link URL.
						apCategory = categoryBean;
						if (apCategory.getLink_url() != null) {
							mParseLink = apCategory.getLink_url();
							if (listener != null) {
								listener.OnDataLoaded();
							}
						}
					}
					
					@Override
					public void handleException(Exception e) {}
				}, mCategoryId, accountId, broadcasterId);
				categoryLoader.loadBean();
			} else {
				if (listener != null) {
					listener.OnDataLoaded();
				}
			}
		}
	}
	
	/**
	 * Keeps the text from the first opening bracket or brace through the last closing one. For
	 * example "cb({\"a\":1});" with isList false gives "{\"a\":1}". lastIndexOf returns -1 when
	 * the closer is absent, so lIndex is then 0 rather than negative. If there is no opener, the
	 * input is returned unchanged.
	 */
	protected String unwrapResult(String wrapped, boolean isList) {
		int fIndex = wrapped.indexOf(isList ? "[" : "{");
		int lIndex = wrapped.lastIndexOf(isList ? "]" : "}") + 1;
		String result = wrapped;
		if (fIndex >= 0 && lIndex >= 0) {
			result = wrapped.substring(fIndex, lIndex);
		}
		
		return result;
	}
}
