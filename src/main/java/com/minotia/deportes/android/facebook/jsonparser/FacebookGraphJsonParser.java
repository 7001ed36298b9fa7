/*
 * Turns the JSON text of a Facebook Graph user profile into a MeDto. The text is parsed into a
 * JSONObject, and each MeDto constructor argument is read from it by a key held in the nested
 * JS_ME_STRS constants.
 */
package com.minotia.deportes.android.facebook.jsonparser;

import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.facebook.dto.MeDto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook Graph JSON parser
 */
public class FacebookGraphJsonParser {

	/**
	 * Gets a MeDto instance from its json representation.
	 */
	public static MeDto parseMe(String meJsonString) throws JSONException {
		MeDto me;
		JSONObject meJsonObject;	

		// Malformed text makes this constructor throw JSONException, which propagates to the
		// caller.
		meJsonObject = new JSONObject(meJsonString);
		// optString returns an empty string for absent keys, so missing fields do not throw. The
		// argument order must match the MeDto constructor. The birthday is parsed month first, so
		// "07/04/1990" is read as month 07, day 04.
		me = new MeDto(
				meJsonObject.optString(JS_ME_STRS.JS_STR_ID),
				
				meJsonObject.optString(JS_ME_STRS.JS_STR_NAME),
				meJsonObject.optString(JS_ME_STRS.JS_STR_FIRSTNAME),
				meJsonObject.optString(JS_ME_STRS.JS_STR_LASTNAME),
				meJsonObject.optString(JS_ME_STRS.JS_STR_LINK),
				DateUtil.getDate(meJsonObject.optString(JS_ME_STRS.JS_STR_BIRTHDAY), JS_ME_STRS.BIRTHDATE_FORMAT),
				meJsonObject.optString(JS_ME_STRS.JS_STR_GENDER),
				meJsonObject.optString(JS_ME_STRS.JS_STR_TIMEZONE),
				meJsonObject.optString(JS_ME_STRS.JS_STR_LOCALE),
				meJsonObject.optString(JS_ME_STRS.JS_STR_UPDATEDTIME)
		);

		return me;
	}

	/**
	 * Holds the JSON key names and the birthday pattern used by parseMe.
	 */
	private static final class JS_ME_STRS {
		
		private static final String JS_STR_ID = "id";
		private static final String JS_STR_NAME = "name";
		private static final String JS_STR_FIRSTNAME = "first_name";
		private static final String JS_STR_LASTNAME = "last_name";
		private static final String JS_STR_LINK = "link";
		private static final String JS_STR_BIRTHDAY = "birthday";
		private static final String JS_STR_GENDER = "gender";
		private static final String JS_STR_TIMEZONE = "timezone";
		private static final String JS_STR_LOCALE = "locale";
		private static final String JS_STR_UPDATEDTIME = "updated_time";
		
		/**
		 * Month-first pattern applied to the birthday string before it reaches MeDto.
		 */
		private static final String BIRTHDATE_FORMAT = "MM/dd/yyyy";
	};
}
