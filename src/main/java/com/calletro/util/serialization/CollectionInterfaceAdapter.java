package com.calletro.util.serialization;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * A complementary version of {@link InterfaceAdapter} for the collection use case
 *	
 */
public class CollectionInterfaceAdapter<T> extends InterfaceAdapter<T> {
	
	public static final String TAG = CollectionInterfaceAdapter.class.getSimpleName();
	
	// constant names are looked up by name through valueOf
	enum ModelType {
		Collection, Category, VodItem, Channel, Program
	}
		
	/**
	 * A missing class is rethrown as JsonParseException, so callers only have to handle Gson's own
	 * failure type.
	 */
	private static Type loadType(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new JsonParseException(e);
		}
	}
	
	private static String resolveModelClassName(String type) {
		String modelClassName = type;
		// valueOf throws IllegalArgumentException for any name other than the five ModelType
		// constants, rethrown as JsonParseException, so an unknown "type" value fails here and
		// is never used as a class name itself; the default branch cannot be reached.
		ModelType modelType;
		try {
			modelType = ModelType.valueOf(type);
		} catch (IllegalArgumentException e) {
			throw new JsonParseException(e);
		}
		switch (modelType) {
		case Collection:
			modelClassName = "com.calletro.model.APCollection";
			break;
		case Category:
			modelClassName = "com.calletro.model.APCategory";
			break;
		case VodItem:
			modelClassName = "com.calletro.model.APVodItem";
			break;
		case Channel:
			modelClassName = "com.calletro.model.APChannel";
			break;
		case Program:
			modelClassName = "com.calletro.model.APProgram";
			break;
		default:
			break;
		}
		
		return modelClassName;
	}

	@Override
	public T deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context)
			throws JsonParseException {
		
		// The cast throws ClassCastException when the element is a JSON array, primitive or null
		// rather than an object.
		JsonObject jsonObject = (JsonObject) jsonElement;
		Type actualType;
		
		// An object without a "type" member is read as APCollection.
		if (jsonObject.has("type")) {
			
			JsonElement typeName = get(jsonObject, "type");
			String modelClassName = resolveModelClassName(typeName.getAsString());
			Log.d(TAG, "Deserializing type " + type.getClass().getSimpleName() + " :: " + modelClassName);
			actualType = loadType(modelClassName);
		
		} else {
			actualType = loadType("com.calletro.model.APCollection");
		}
	
		// Unlike the parent adapter, the whole element is decoded, not a "data" member, so the
		// type tag and the fields sit in the same object.
		return context.deserialize(jsonElement, actualType);
	}
}
