/*
 * Turns a JSON object back into the concrete AnalyticsAgentI it was written from. The fully
 * qualified class name in its "clazz" member is loaded by reflection, and a fresh Gson instance
 * fills that class's fields from the same JSON.
 */
package com.calletro.analytics;

import android.util.Log;

import com.calletro.util.exception.APException;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class AnalyticAgentDeserializer implements JsonDeserializer<AnalyticsAgentI> {
	@Override
	public AnalyticsAgentI deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		Log.d(AnalyticAgentDeserializer.class.getSimpleName(), "AnalyticAgent deserialized " + typeOfT);
		JsonObject jsonObject = (JsonObject)json;
		AnalyticsAgentI agent = null;
		try {
			Class<?> implementationClass = Class.forName(jsonObject.get("clazz").getAsString());
			// A plain Gson has no adapter registered for AnalyticsAgentI, so this call cannot
			// re-enter this deserializer.
			agent = (AnalyticsAgentI) new Gson().fromJson(json, implementationClass);
		} catch (ClassNotFoundException e) {
			// An unknown class name is reported to the caller as a parse error.
			throw new JsonParseException(new APException(e));
		}
		
		return agent;
	}

}
