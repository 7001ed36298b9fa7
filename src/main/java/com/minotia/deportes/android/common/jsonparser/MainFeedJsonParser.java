package com.minotia.deportes.android.common.jsonparser;

import com.minotia.deportes.android.common.dto.MainFeedDto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFeedJsonParser {

	// Constants
	public static final String JS_STR_ID = "id";
	public static final String JS_STR_URL = "feedURL";

	/**
	 * Parses a json and returns a new {@link MainFeedDto} list.
	 * 
	 * @param jsonStr
	 *            string in json format
	 * @return a new list of {@link MainFeedDto}
	 * @throws JSONException
	 * 
	 */

	public static List<MainFeedDto> parseMainFeed(String jsonStr)
			throws JSONException {

		// Parses a top-level JSON array into feed entries, keeping their order.
		List<MainFeedDto> result = new ArrayList<MainFeedDto>();

		JSONArray jsArrayMainFeed = new JSONArray(jsonStr);

		for (int i = 0; i < jsArrayMainFeed.length(); i++) {
			

			// optJSONObject returns null for an element that is not an object. Such elements are
			// skipped, so the result can be shorter than the array.
			JSONObject currentJsonObject = jsArrayMainFeed.optJSONObject(i);

			if (currentJsonObject != null) {
				// A missing "id" or "feedURL" key becomes "" rather than failing the whole parse.
				MainFeedDto currentMainFeedItem = new MainFeedDto(
						currentJsonObject.optString(JS_STR_ID),
						currentJsonObject.optString(JS_STR_URL));
				result.add(currentMainFeedItem);

			}

		}
		return result;
	}

}
