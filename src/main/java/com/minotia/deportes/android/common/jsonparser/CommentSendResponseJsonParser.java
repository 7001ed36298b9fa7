/*
 * Turns JSON object text into a CommentSendResponseDto built from its status and description keys.
 */
package com.minotia.deportes.android.common.jsonparser;

import com.minotia.deportes.android.common.dto.CommentSendResponseDto;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentSendResponseJsonParser {
	
	// Constants
	private static final String JS_STR_STATUS="status";
	private static final String JS_STR_DESCRIPTION="description";

	/**
	 * Missing keys do not fail, because optString gives an empty string for each absent field.
	 * Only text that is not a JSON object throws JSONException.
	 */
	public static CommentSendResponseDto parse(String jsonStr) throws JSONException {
		
		// Unmarshall json to JSONObject
		JSONObject jsonObject = new JSONObject(jsonStr);
		
		// Create new CommentSendResponseDto object
		CommentSendResponseDto result = new CommentSendResponseDto(jsonObject.optString(JS_STR_STATUS), jsonObject.optString(JS_STR_DESCRIPTION));
		
		return result;
	}
	
	
}
