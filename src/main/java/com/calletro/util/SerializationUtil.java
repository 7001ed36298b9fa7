/*
 * Converts between JSON text and Java objects. It builds a new Gson instance on every call for
 * typed objects and lists, and uses org.json for loose string-keyed maps.
 */
package com.calletro.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ListToJsonTypeToken;

public class SerializationUtil {

    /*
        De-serialization
     */

    public static <T> T fromJson(String json, Class<T> classOfT) {
        Gson gson = new Gson();
        return gson.fromJson(json, classOfT);
    }

    public static <T> List<T> listFromJson(String json, Class<T> classOfT)  {
        Gson gson = new Gson();
        // The element type comes from classOfT.
        java.lang.reflect.Type type = TypeToken.getParameterized(List.class, classOfT).getType();
        List<T> result = gson.fromJson(json, type);

        return result;
    }

    /**
     * Returns an empty map, never null, when the input is empty or fails to parse. Values keep
     * their org.json types, so nested objects stay JSONObject or JSONArray instead of becoming
     * maps.
     */
    public static Map<String, Object> mapFromJson(String jsonObject) {
        Map<String, Object> result = new HashMap<String, Object>();
        if (!StringUtil.isEmpty(jsonObject)) {
            try {
                JSONObject jObject = new JSONObject(jsonObject);
                Iterator<String> iterator = jObject.keys();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    result.put(key, jObject.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /*
        Serialization
     */

    public static String toJson(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    @SuppressWarnings("unchecked")
    @Deprecated
    public static <T> String listToJson(Object list, Class<T> type) {
        Gson gson = new Gson();
        // Gson is given the type that ListToJsonTypeToken reports, and that type decides how the
        // list's elements are written.
        java.lang.reflect.Type gsonType = new ListToJsonTypeToken().getType();
        String json = gson.toJson(list, gsonType);

        return json;
    }

}
