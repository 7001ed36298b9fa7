/*
 * Gson adapter that writes each object as a wrapper and reads that wrapper back as the concrete
 * class it names. The wrapper holds the runtime class name under "type" and the object's own JSON
 * under "data". deserialize fetches both members through get, loads the named class and checks it
 * against the requested type before the context decodes "data".
 */
package com.calletro.util.serialization;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * An interface adapter for Gson to encode model objects
 * wraps each object with its concrete class name and restores that type when decoding
 * 
 */
public class InterfaceAdapter<T> implements JsonDeserializer<T>, JsonSerializer<T> {

	public static final String TAG = InterfaceAdapter.class.getSimpleName();
	
	protected Type typeForName(final JsonElement typeElem) {
		try {
			// Passing false loads the class without running its static initializers; an unknown
			// name becomes a JsonParseException.
			return Class.forName(typeElem.getAsString(), false, InterfaceAdapter.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new JsonParseException(e);
		}
	}

	public T deserialize(final JsonElement jsonElement, final Type type,
			final JsonDeserializationContext context) {
		// A non-object element such as an array or string fails this cast with a
		// ClassCastException, not a JsonParseException.
		final JsonObject wrapper = (JsonObject) jsonElement;
		final JsonElement typeElem = get(wrapper, "type");
		final JsonElement dataElem = get(wrapper, "data");
		
		String name = typeElem.getAsString();
		Log.d(TAG, "Deserializing type " + type.getClass().getSimpleName() + " :: " + name);
		final Type actualType = typeForName(typeElem);
		final Class<?> expectedClass = TypeToken.get(type).getRawType();
		// For example, "type": "java.lang.String" requested as a model interface throws here
		// instead of being decoded.
		if (!(actualType instanceof Class) || !expectedClass.isAssignableFrom((Class<?>) actualType)) {
			throw new JsonParseException("type '" + name + "' is not a " + expectedClass.getName());
		}
		
		return context.deserialize(dataElem, actualType);
	}

	protected JsonElement get(final JsonObject wrapper, final String memberName) {
		final JsonElement elem = wrapper.get(memberName);
		// A missing "type" or "data" member stops decoding before any class is loaded.
		if (elem == null) {
			throw new JsonParseException("no '" + memberName
					+ "' member found in what was expected to be an interface wrapper");
		}
		return elem;
	}

	public JsonElement serialize(final T object, final Type interfaceType,
			final JsonSerializationContext context) {
		
		String name = object.getClass().getName();
		Log.d(TAG, "Serializing type " + interfaceType.getClass().getSimpleName() + " :: " + name);
		final JsonObject wrapper = new JsonObject();
		wrapper.addProperty("type", name);
		wrapper.add("data", context.serialize(object));
		return wrapper;
	}
}
