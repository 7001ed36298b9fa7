/*
 * Turns a JSON object string into a map from each top-level key to its value, and keeps that map.
 */
package com.calletro.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class APExtensions {

	public static final String itemDelim = ",";
	public static final String keyValueDelim = ":";

	private Map<String, Object> extensionMap;

	public APExtensions(String extensions) {
		this.extensionMap = parseJsonToMap(extensions);
	}
	
	/**
	 * Null or empty input gives an empty map, and invalid JSON prints the stack trace and also
	 * gives an empty map. Nested objects and arrays stay as org.json values.
	 */
	public static Map<String, Object> parseJsonToMap(String json) {

		Map<String, Object> returnVal = new HashMap<String, Object>();
		if (json != null && json.length() > 0) {
			try {
				JSONObject jObj = new JSONObject(json);
				Object key;
				for (Iterator<String> iter = jObj.keys(); iter.hasNext();) {
					key = iter.next();
					Object o = jObj.get((String) key);
					returnVal.put((String) key, o);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return returnVal;
	}

	public Map<String, Object> getExtensions() {
		return this.extensionMap;
	}

	public void setExtensions(Map<String, Object> extensions) {
		this.extensionMap = extensions;
	}

}
