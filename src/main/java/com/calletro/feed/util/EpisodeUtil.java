/*
 * Reads the episode list for each stream, stored as JSON in an AppData property, and picks either
 * the episode that is live now or one to show next. loadEpisodesList is the only reader, and every
 * lookup method reloads and reparses the stored string, so nothing is cached between calls.
 * saveEpisodesList stores whatever string it is given. JSON that does not parse only shows up
 * later, when loadEpisodesList hands the exception to the silent handler and returns null.
 */
package com.calletro.feed.util;

import com.calletro.feed.model.APEpisode;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.exception.APSilentExceptionHandler;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.EpisodeListTypeToken;

public class EpisodeUtil {
	/**
	 * The stream id is appended directly: a stream "7" is stored under episodes_list_key_7.
	 */
	public static String EPISODES_LIST_KEY = "episodes_list_key_";
	
	public static Boolean isEpisodeOn = false;
	
	public static APEpisode getCurrentEpisode(String streamId) {
		List<APEpisode> episodeList = loadEpisodesList(streamId);
		if(episodeList != null) {
			for(APEpisode episode : episodeList) {
				// Both bounds are inclusive, and the first episode in list order whose window
				// contains now wins, even if windows overlap.
				if((episode.getStartsInMilli() <= System.currentTimeMillis()) && (episode.getEndsInMilli() >= System.currentTimeMillis())) {
					return episode;
				}
			}
		}
		return null;
		
	}
	
	/**
	 * Returns the live episode if there is one; otherwise it returns the episode with the smallest
	 * start-minus-now value, which may be negative.
	 */
	public static APEpisode getEpisode(String streamId) {
		List<APEpisode> episodeList = loadEpisodesList(streamId);
		APEpisode episode = getCurrentEpisode(streamId);
		if(episodeList != null && !episodeList.isEmpty()){
			APEpisode nexEpisode = episodeList.get(0);
			// The seed is the first episode's absolute start. Because now is positive, that
			// episode's own delta is always below the seed, so a non-empty list always yields an
			// episode.
			long smallestDelta = nexEpisode.getStartsInMilli();
			if(episode == null) {
				for(APEpisode newEpisode : episodeList) {
					long delta = newEpisode.getStartsInMilli() - System.currentTimeMillis();
					// Worked example with now = 1000 and starts of 1500 and 800: the seed is 1500,
					// delta 500 is picked, then delta -200 replaces it, so the episode that
					// started at 800 is returned.
					if(smallestDelta > delta) {
						smallestDelta = delta;
						episode = newEpisode;
					}
				}
			}
		}
		return episode;
	}
	
	/**
	 * Like getEpisode, but it only considers episodes that start after now, and returns null when
	 * no such delta is below the seed. The stored list is read up to three times.
	 */
	public static APEpisode getNextEpisode(String streamId) {
		List<APEpisode> episodeList = loadEpisodesList(streamId);
		APEpisode episode = null;
		if(episodeList != null && !episodeList.isEmpty()){
			APEpisode nexEpisode = episodeList.get(0);
			long smallestDelta = nexEpisode.getStartsInMilli();
			
			if(getCurrentEpisode(streamId) == null) {
				for(APEpisode newEpisode : episodeList) {
					long delta = newEpisode.getStartsInMilli() - System.currentTimeMillis();
					// Only strictly positive deltas count. With now = 1000 and starts of 1500 and
					// 1200, the episode starting at 1200 is chosen (delta 200).
					if(delta > 0 && smallestDelta > delta) {
						smallestDelta = delta;
						episode = newEpisode;
					}
				}
			}
			else {
				// This second call reloads and reparses the list instead of reusing the result
				// from the check above.
				return getCurrentEpisode(streamId);
			}
		}
		return episode;
	}
	
	/**
	 * True only when no list loads: the key is absent, the string is empty, or parsing fails. A
	 * stored "[]" parses to an empty list, so the result is false.
	 */
	public static boolean isEpisodeListEmpty(String streamId) {
		return loadEpisodesList(streamId) == null;
	}
	
	public static List<APEpisode> loadEpisodesList(String streamId) {
		String episodeListJSONString = AppData.getProperty(EPISODES_LIST_KEY + streamId);
		if(!StringUtil.isEmpty(episodeListJSONString)) {
			Gson gson = new Gson();
			Type epListtype = new EpisodeListTypeToken().getType();
			try	{
				List<APEpisode> episodes = gson.fromJson(episodeListJSONString, epListtype);
				return episodes;
			} catch (Exception e) {
				APSilentExceptionHandler.handleSilentException(e);
			}
		} 
		return null;
	}
	
	public static void saveEpisodesList(String streamId, String episodesJSONString){
		AppData.setProperty(EPISODES_LIST_KEY +streamId, episodesJSONString);
	}
}
