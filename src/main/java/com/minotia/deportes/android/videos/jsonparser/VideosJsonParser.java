/*
 * Turns the video feed JSON into VideoDto objects. The expected shape is an object whose
 * sectionsVideos array holds, at index 0, an object with a main array, and each entry of main is
 * itself a positional array read through the JS_ARRAY_POS indices. A missing or mistyped level
 * yields fewer or no videos instead of an error.
 */
package com.minotia.deportes.android.videos.jsonparser;

import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.videos.dto.VideoDto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideosJsonParser {
	
	private static final String FORMAT_FECHA = "yyyy-MM-dd HH:mm:ss";
	
	
	public static final String JS_STR_SECTION_VIDEOS = "sectionsVideos";
	
	public static final String JS_STR_MAIN = "main";
	
	/**
	 * Positions inside each video's entry array; for example, index 4 holds the date string parsed
	 * with FORMAT_FECHA.
	 */
	public static final int JS_ARRAY_POS_TITULO = 0;
	
	public static final int JS_ARRAY_POS_URL_THUMBNAIL = 1;
	
	public static final int JS_ARRAY_POS_URL_INFO = 2;
	
	public static final int JS_ARRAY_POS_URL_VIDEO = 3;
	
	public static final int JS_ARRAY_POS_FECHA = 4;
	
	public static final int JS_ARRAY_POS_DURACION = 5;

	
	
	public static List<VideoDto> parseVideos(String jsonStr) throws JSONException {
		List<VideoDto> result = new ArrayList<VideoDto>();
		String lJsonStr = StringUtil.replaceTabsAndLineBreaks(jsonStr, " ");
		// Throws JSONException if the cleaned text is not a JSON object; the data service wraps
		// it.
		JSONObject mainJsObj = new JSONObject(lJsonStr);
		JSONArray mainJsArray = mainJsObj.optJSONArray(JS_STR_SECTION_VIDEOS);
		if (mainJsArray != null) {
			JSONObject jsonVideosObj = mainJsArray.optJSONObject(0);
			JSONArray videosJsArray = jsonVideosObj != null ? jsonVideosObj.optJSONArray(JS_STR_MAIN) : null;
			if (videosJsArray != null) {
				for (int i = 0; i < videosJsArray.length(); i++) {
					JSONArray currentVideoDataArray = videosJsArray.optJSONArray(i);
					// Entries that are not arrays are skipped, and a missing position reads as an
					// empty string through optString.
					if (currentVideoDataArray != null) {
						VideoDto currentVideo = new VideoDto(
								currentVideoDataArray.optString(JS_ARRAY_POS_TITULO),
								currentVideoDataArray.optString(JS_ARRAY_POS_URL_THUMBNAIL),
								currentVideoDataArray.optString(JS_ARRAY_POS_URL_INFO),
								currentVideoDataArray.optString(JS_ARRAY_POS_URL_VIDEO),
								DateUtil.getDate(currentVideoDataArray.optString(JS_ARRAY_POS_FECHA), FORMAT_FECHA),
								currentVideoDataArray.optString(JS_ARRAY_POS_DURACION));
						result.add(currentVideo);
					}
				}
			}
		}
		return result;
	}

}
