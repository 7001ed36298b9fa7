/*
 * Downloads a World Cup match schedule over HTTP on a loader thread and returns it as a map from
 * "dd/MM" day keys to that day's matches. An index JSON at the constructor link names two further
 * URLs: one for the schedule, nested as phase, then month, then day, then an array of matches, and
 * one for an array of live game ids. Parsed matches go into per-month TreeMaps keyed by day
 * number. replaceKeysByDate then builds an ordered map that first holds an empty list for every
 * day of fixed June and July ranges, fills in the days that have matches, and flags matches whose
 * id is live. The result sits in a static field, so later starts deliver it without reloading, and
 * getSortedMatches regroups it by team, stadium or group.
 */
package com.minotia.deportes.android.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.minotia.deportes.android.consts.Enums;
import com.minotia.deportes.android.entity.WorldCupAgendaEntity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WCAgendaLoader extends AsyncTaskLoader<Map<String, List<WorldCupAgendaEntity>>> {

	private static final String GROUP = "group";
	private static final String GAME_ID = "idPartido";
	private static final String PLACE = "city";
	private static final String STADIUM = "stadium";
	private static final String LOCAL_TEAM = "local";
	private static final String VISIT_TEAM = "visit";
	private static final String VISIT_FLAG = "visitFlag";
	private static final String LOCAL_FLAG = "localFlag";
	private static final String LOCAL_TEAM_SHORT = "localCc";
	private static final String VISIT_TEAM_SHORT = "visitCc";
	private static final String TIME = "hora";
	private static final String AGENDA_LIVE_GAMES = "games_in_app";
	private static final String AGENDA_LIVE_GAMES_ID = "id";
	private static final String AGENDA_GAME_SCHEDULE = "agenda";
	private static final String JUNE_NUMBER = "/06";
	private static final String JULY_NUMBER = "/07";
	private static final String JUNE = "Junio";
	private static final DateFormat TIME_12 = new SimpleDateFormat("hh:mm a");
	private static final DateFormat TIME_24 = new SimpleDateFormat("HH:mm");
	/**
	 * Month name currently being parsed; a case-insensitive match with "Junio" sends a day to the
	 * June lists, and any other month name goes to July.
	 */
	private String mCurrentMonth = JUNE;
	/**
	 * Keyed by day number, so iteration runs in ascending day order, for example 12, 13, 14,
	 * whatever order the JSON lists them in.
	 */
	private Map<Integer, List<WorldCupAgendaEntity>> junioMonth = new TreeMap<Integer, List<WorldCupAgendaEntity>>();
	private Map<Integer, List<WorldCupAgendaEntity>> julioMonth = new TreeMap<Integer, List<WorldCupAgendaEntity>>();
	/**
	 * Static, so it is shared by every instance. It stays null until replaceKeysByDate runs, and
	 * that method replaces it on each load.
	 */
	private static Map<String, List<WorldCupAgendaEntity>> replacedDataMap;
	private String mLink;
	private List<String> liveIds;
	private List<WorldCupAgendaEntity> junioList;
	private List<WorldCupAgendaEntity> julioList;

	public WCAgendaLoader(Context context, String optLink) {
		super(context);
		mLink = optLink;
	}
	
	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		// A map cached by any earlier load, even one from another instance, is delivered at once
		// with no network request, and mLink is then not used.
		if(replacedDataMap != null) {
			deliverResult(replacedDataMap);
		} else {
			forceLoad();			
		}
	}
	
	@Override
	protected void onStopLoading() {
		cancelLoad();
	}
	
	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
	}
	
	@Override
	public Map<String, List<WorldCupAgendaEntity>> loadInBackground() {
		JSONObject jsonObject = null;
		try {
			// If the index fetch fails, the JSON constructor throws and jsonObject stays null.
			// The load then returns null without parsing the schedule or live games.
			jsonObject = new JSONObject(loadUrlAgenda(mLink));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// getLinksFromJson gives null when either URL key is missing, and that ends the load.
		Map<String, String> map = jsonObject == null ? null : getLinksFromJson(jsonObject);
		if (map == null) {
			return null;
		}
		// The schedule is parsed before the live ids because replaceKeysByDate reads both. Each
		// call logs its own failures and keeps whatever it gathered, so a failed schedule fetch
		// still yields a map of empty days.
		loadGameSchedule(map.get(AGENDA_GAME_SCHEDULE));
		parseLiveGames(map.get(AGENDA_LIVE_GAMES));
		return replaceKeysByDate();
	}

	/**
	 * Both keys must hold values readable as strings. If either is missing, the JSONException is
	 * logged before the map is created, so null is returned.
	 */
	private Map<String, String> getLinksFromJson(JSONObject jsonData) {
		HashMap<String, String> map = null;
		try {
			String gameSchedule = jsonData.getString(AGENDA_GAME_SCHEDULE);
			String gameLive = jsonData.getString(AGENDA_LIVE_GAMES);
			map = new HashMap<String, String>();
			map.put(AGENDA_GAME_SCHEDULE, gameSchedule);
			map.put(AGENDA_LIVE_GAMES, gameLive);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	private void loadGameSchedule(String link) {
		try {
			JSONObject jsObj = new JSONObject(loadUrlAgenda(link));
			JSONArray names = jsObj.names();
			// Phases are read from the last index down to the first. An empty top-level object has
			// no names, and the exception that follows is caught below, so nothing is parsed.
			for (int i = names.length()-1; i >= 0; --i) {
				String phaseName = names.getString(i);
				JSONObject jsMonth = jsObj.getJSONObject(phaseName);
				if(jsMonth.names() != null) {
					for (int mi = 0; mi < jsMonth.names().length(); mi++) {
						mCurrentMonth = jsMonth.names().getString(mi);
						JSONObject jsonObject = jsMonth.getJSONObject(mCurrentMonth);
						if (jsonObject.names() != null) {
							for (int di = 0; di < jsonObject.names().length(); di++) {
								String date = jsonObject.names().getString(di);
								JSONArray jsonArray = jsonObject.getJSONArray(date);
								// Each day gets a fresh list, so matches from one day never leak
								// into the next day's list.
								if(mCurrentMonth.equalsIgnoreCase(JUNE)) {
									junioList = new ArrayList<WorldCupAgendaEntity>();
								} else {
									julioList = new ArrayList<WorldCupAgendaEntity>();
								}
								for (int j = 0; j < jsonArray.length(); j++) {
									JSONObject jsonEntity = jsonArray.getJSONObject(j);
									WorldCupAgendaEntity agendaEntity = new WorldCupAgendaEntity();
									agendaEntity.setGroup(jsonEntity.getString(GROUP));
									agendaEntity.setId(jsonEntity.getString(GAME_ID));
									agendaEntity.setStadium(jsonEntity.getString(STADIUM));
									agendaEntity.setPlace(jsonEntity.getString(PLACE));
									agendaEntity.setLocalTeam(jsonEntity.getString(LOCAL_TEAM).toUpperCase().trim());
									agendaEntity.setVisitTeam(jsonEntity.getString(VISIT_TEAM).toUpperCase().trim());
									agendaEntity.setLocalTeamShort(jsonEntity.getString(LOCAL_TEAM_SHORT));
									agendaEntity.setVisitTeamShort(jsonEntity.getString(VISIT_TEAM_SHORT));
									agendaEntity.setLocalFlag(jsonEntity.getString(LOCAL_FLAG));
									agendaEntity.setVisitFlag(jsonEntity.getString(VISIT_FLAG));
									agendaEntity.setTime(jsonEntity.getString(TIME));
									if(mCurrentMonth.equalsIgnoreCase(JUNE)) {
										// The JSON day key is kept as given, so day "12" in
										// "Junio" is stored as "12/06".
										agendaEntity.setDate(date+JUNE_NUMBER);
										junioList.add(agendaEntity);
									} else {
										agendaEntity.setDate(date+JULY_NUMBER);
										julioList.add(agendaEntity);
									}
								}
								// Day keys must be numeric: "05" parses to 5, while a non-numeric
								// key throws and ends the whole parse, keeping only the days
								// already stored. A day that appears again in a later phase
								// replaces the earlier list.
								int dateInteger = Integer.parseInt(date);
								if(mCurrentMonth.equalsIgnoreCase(JUNE)) {
									junioMonth.put(dateInteger, junioList);
								} else {
									julioMonth.put(dateInteger, julioList);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parseLiveGames(String link) {
		// Created before the fetch, so it is an empty list rather than null when the fetch or
		// parse fails; addMatchesToEmptyDays reads its size.
		liveIds = new ArrayList<String>();
		try {
			JSONArray jsonArray = new JSONArray(loadUrlAgenda(link));
			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				liveIds.add(jsonObject.getString(AGENDA_LIVE_GAMES_ID));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * readLine strips line terminators, so the body comes back as one string with the lines
	 * joined. A non-200 status gives an empty string and an exception gives null. Either one makes
	 * the caller's JSON parse throw, and the caller catches that.
	 */
	private String loadUrlAgenda(String link) {
		StringBuilder sb = new StringBuilder();
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(link);
		try {
			HttpResponse execute = httpclient.execute(httpGet);
			StatusLine statusLine = execute.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {
				HttpEntity entity = execute.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						content));
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				content.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return sb.toString();
	}

	private Map<String, List<WorldCupAgendaEntity>> replaceKeysByDate() {
		// A new ordered map on each load; insertion order becomes the display order of days.
		replacedDataMap = new LinkedHashMap<String, List<WorldCupAgendaEntity>>();
		// June is added before July, so the keys come out in calendar order.
		addMatchesToEmptyDays(junioMonth, JUNE_NUMBER);
		addMatchesToEmptyDays(julioMonth, JULY_NUMBER);
		return replacedDataMap;
	}

	private void addMatchesToEmptyDays(Map<Integer, List<WorldCupAgendaEntity>> month, String monthNumber) {
		boolean findLive = false;
		// Empty placeholders go in first so every day in the fixed range is present. Putting a
		// matched day later replaces its list but keeps its place, so "15/06" stays between
		// "14/06" and "16/06".
		setEmptyDays(monthNumber);		
		Iterator<Integer> iterator = month.keySet().iterator();
		while(iterator.hasNext()) {
			Integer key = iterator.next();
			String stringDate = key+"";
			// Single digits are padded so day 5 of July becomes "05/07". That matches the
			// placeholder key, so the placeholder is overwritten instead of a second entry being
			// added for the same day.
			if (stringDate.length() < 2) {
				stringDate = "0" + key;
				replacedDataMap.put(stringDate + monthNumber, month.get(key));
			} else {
				replacedDataMap.put(key + monthNumber, month.get(key));				
			}
			// Each match is compared case-insensitively with the remaining live ids. The first hit
			// marks it live, and that id is then removed, so each id flags at most one match
			// across both months. For example, with ids ["7","9"], match "7" becomes live and the
			// list becomes ["9"].
			if(liveIds.size() > 0) {
				List<WorldCupAgendaEntity> entityList = month.get(key);
				WorldCupAgendaEntity entity;
				for (Iterator<WorldCupAgendaEntity> entityIterator = entityList.iterator(); entityIterator.hasNext();) {
					entity = entityIterator.next();
					int count = 0;
					for (; count < liveIds.size(); ++count) {
						if(entity.getId().equalsIgnoreCase(liveIds.get(count))){
							entity.setIsLive(true);
							findLive = true;
							break;
						}
					}
					// After the break, count still holds the index of the matched id, so the
					// removal is done only once the search loop has ended.
					if(findLive) {
						liveIds.remove(count);
						findLive = false;						
					}
				}
			}
		}
	}

	/**
	 * "/06" gives keys "12/06" through "30/06", which is 19 days. Any other value gives "01/07"
	 * through "13/07".
	 */
	private void setEmptyDays(String currentMonth) {
		int start;
		int end;
		if(currentMonth.equalsIgnoreCase(JUNE_NUMBER)) {
			start = 12;
			end = 30;
		} else {
			start = 1;
			end = 13;
		}
		for(int i = start; i <= end; i++) {
			String day = "" + i;
			if(day.length() < 2) {
				day = "0" + i;
			}
			day = day+currentMonth;
			WorldCupAgendaEntity emptyMonthEntity = new WorldCupAgendaEntity();
			emptyMonthEntity.setDate(day);
			replacedDataMap.put(day, new ArrayList<WorldCupAgendaEntity>());
		}
	}

	/**
	 * BY_DATE and KNOCKOUT_STAGE return the cached map itself, so a caller that changes it changes
	 * the cache. The other types build new maps from it. All of them depend on a load having
	 * finished first.
	 */
	public static Map<String, List<WorldCupAgendaEntity>> getSortedMatches(Enums.WCAgendaSortType sortReference) {
		Map<String, List<WorldCupAgendaEntity>> map = null;
		switch (sortReference) {
			case BY_DATE:
			case KNOCKOUT_STAGE:
				map = replacedDataMap;
				break;
			case BY_TEAM:
				map = sortByTeam();
				break;
			case BY_STADIUM:
			case BY_GROUP:
				map = sortByCriteria(sortReference);
		}
		return map;
	}

	/**
	 * A TreeMap, so stadium or group names come out in ascending string order. Within each name,
	 * matches keep the date order of the cached map.
	 */
	private static Map<String, List<WorldCupAgendaEntity>> sortByCriteria(Enums.WCAgendaSortType sortType) {
		Map<String, List<WorldCupAgendaEntity>> map = new TreeMap<String, List<WorldCupAgendaEntity>>();
		Iterator<String> iterator = replacedDataMap.keySet().iterator();
		while(iterator.hasNext()) {
			String key = iterator.next();
			for(int i = 0; i < replacedDataMap.get(key).size(); ++i) {
				String sortCriteria = null;
				WorldCupAgendaEntity entity = replacedDataMap.get(key).get(i);
				switch (sortType) {
					case BY_STADIUM:
						sortCriteria = entity.getStadium();
						break;
					case BY_GROUP:
						sortCriteria = entity.getGroup();
						break;
					default:
						break;
				}
				if(map.containsKey(sortCriteria)) {
					map.get(sortCriteria).add(entity);
				} else {
					List<WorldCupAgendaEntity> list = new ArrayList<WorldCupAgendaEntity>();
					list.add(entity);
					map.put(sortCriteria, list);
				}
			}
		}
		return map;
	}

	/**
	 * Each match is listed under both of its teams, and empty days add nothing. HashMap iteration
	 * order is unspecified, so the team order is not fixed.
	 */
	private static Map<String, List<WorldCupAgendaEntity>> sortByTeam() {
		Map<String, List<WorldCupAgendaEntity>> map = new HashMap<String, List<WorldCupAgendaEntity>>();
		Iterator<String> iterator = replacedDataMap.keySet().iterator();
		while(iterator.hasNext()) {
			String key = iterator.next();
			for(int i = 0; i < replacedDataMap.get(key).size(); ++i) {
				WorldCupAgendaEntity entity = replacedDataMap.get(key).get(i);
				String localTeam = entity.getLocalTeam();
				String visitTeam = entity.getVisitTeam();
				// A match missing either team name is left out of every team's list.
				if(TextUtils.isEmpty(localTeam) || TextUtils.isEmpty(visitTeam)) {
					continue;
				}
				map = sortByTeamEntity(entity, map, localTeam, visitTeam);
			}
		}
		return map;
	}

	/**
	 * The same entity is added under each key given. If both team names are equal, it is added
	 * twice to one list.
	 */
	private static Map<String, List<WorldCupAgendaEntity>> sortByTeamEntity(WorldCupAgendaEntity entity, Map<String, List<WorldCupAgendaEntity>> map, String... key) {
		for(int i = 0; i < key.length; ++i) {
			if(map.containsKey(key[i])) {
				map.get(key[i]).add(entity);
			} else {
				List<WorldCupAgendaEntity> list = new ArrayList<WorldCupAgendaEntity>();
				list.add(entity);
				map.put(key[i], list);
			}
		}
		return map;
	}
}
