package org.calranix;

import common.collection.ValueList;
import common.collection.ValueMap;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bridge.api.Entity;
import org.bridge.entity.StringEntity;
import org.talbetia.MapStore;
import org.talbetia.Store;
import org.galderio.JsonArray;
import org.galderio.JsonException;
import org.galderio.JsonObject;
import org.galderio.JsonTokener;

/**
 * Low-level JSON helpers that bridge the {@link JsonObject} /
 * {@link JsonArray} model with Store and Entity.
 */
public class JsonBridge {

	/**
	 * Converts a value tree of arbitrary shape into a JSON-friendly
	 * one: recursively translates {@link Store}, {@link List},
	 * {@link Map} and arrays into the {@link JsonObject} /
	 * {@link JsonArray} model.
	 */
	public static Object convert(Object o) {
		// Anything not matched here is returned unchanged, including null, scalars and values that
		// are already JsonObject or JsonArray.
		if (o instanceof List) {
			o = toJsonArray((List) o);
		} else if (o instanceof Store) {
			o = storeToJson((Store) o);
		} else if (o instanceof Object[]) {
			o = toJsonArrayOf((Object[]) o);
		} else if (o instanceof Map) {
			o = toJsonObject((Map) o);
		}
		return o;
	}

	/** Converts a {@link JsonArray} into a list of unwrapped values. */
	public static List fromJsonArray(JsonArray array) {
		final List list = new ValueList();

		for (int i = 0; i < array.length(); i++) {
			try {
				// An element that throws JsonException is skipped, so the list can be shorter than
				// the array and later indices shift down.
				list.add(unwrapJson(array.get(i)));
			} catch (final JsonException e) {
			}
		}

		return list;
	}

	/** Converts a {@link JsonObject} into a map of unwrapped values. */
	public static Map fromJsonObject(JsonObject object) {
		final ValueMap map = new ValueMap();

		final Iterator keys = object.keys();
		while (keys.hasNext()) {
			try {
				final Object key = keys.next();

				// The raw key iterator yields Object, so the key is turned into a String for
				// lookup. A key that throws is skipped.
				map.put(key, unwrapJson(object.get(String.valueOf(key))));
			} catch (final JsonException e) {
			}
		}

		return map;
	}

	/** Wraps a {@link List} as a {@link JsonArray}, converting each item. */
	public static JsonArray toJsonArray(List arr) {
		final JsonArray array = new JsonArray();

		final Iterator it = arr.iterator();
		while (it.hasNext()) {
			array.put(convert(it.next()));
		}

		return array;
	}

	/** Wraps an {@code Object[]} as a {@link JsonArray}, converting each item. */
	public static JsonArray toJsonArrayOf(Object[] arr) {
		final JsonArray array = new JsonArray();

		for (int i = 0; i < arr.length; i++) {
			array.put(convert(arr[i]));
		}

		return array;
	}

	/** Wraps a {@link Map} as a {@link JsonObject}, converting each value. */
	public static JsonObject toJsonObject(Map<?, ?> map) {
		final JsonObject object = new JsonObject();

		final Iterator<?> it = map.entrySet().iterator();
		while (it.hasNext()) {
			final Map.Entry<?, ?> o = (Map.Entry<?, ?>) it.next();

			// Keys of any type are written through toString().
			object.put(o.getKey().toString(), convert(o.getValue()));
		}

		return object;
	}

	/**
	 * Serializes a Store as a JSON {@link Entity} with the standard
	 * UTF-8 charset. Returns {@code null} when serialization fails.
	 */
	public static Entity encodeStore(Store store) {

		Entity entity = null;

		try {
			// Any exception, including one from the store or a nested conversion, makes this
			// method return null.
			final String json = storeToJson(store).toString();

			entity = new StringEntity(json, "UTF-8");
		} catch (final Exception e) {
		}

		return entity;
	}

	/**
	 * Parses a JSON string into a {@link MapStore}. Every top-level
	 * key is copied into the store through
	 * {@link Store#putValue(String, Object)}, with nested
	 * objects/arrays unwrapped to {@link ValueMap} /
	 * {@link ValueList}. Returns an empty MapStore when parsing fails.
	 *
	 * @param json the JSON text.
	 * @return the populated store.
	 */
	public static Store parseStore(String json) {
		final Store store = new MapStore();
		try {
			final JsonTokener tokener = new JsonTokener(json);
			// The whole text is parsed before anything is put, so a syntax error leaves the store
			// empty.
			final JsonObject object = new JsonObject(tokener);

			final Iterator keys = object.keys();
			while (keys.hasNext()) {
				final String key = (String) keys.next();

				// putValue returns false for types it does not handle, such as null, and those
				// keys are silently left out.
				store.putValue(key, unwrapJson(object.get(key)));
			}
		} catch (final Exception e) {
		}

		return store;
	}

	/**
	 * Parses a UTF-8 JSON {@link Entity} into a {@link Store}. Returns
	 * an empty MapStore when parsing fails.
	 */
	public static Store decodeStore(Entity body) {
		Store store = new MapStore();
		try {
			// A failure reading the body keeps the empty MapStore created above.
			store = parseStore(body.getContent("UTF-8"));

		} catch (final Exception e) {
		}

		return store;
	}

	/**
	 * Scalars pass through unchanged. Objects and arrays recurse through fromJsonObject and
	 * fromJsonArray.
	 */
	private static Object unwrapJson(Object object) {
		if (object instanceof JsonArray) {
			object = fromJsonArray((JsonArray) object);
		} else if (object instanceof JsonObject) {
			object = fromJsonObject((JsonObject) object);
		}

		return object;
	}

	/**
	 * Builds the {@link JsonObject} form of a Store.
	 *
	 * @param store the source store.
	 * @return the JSON object.
	 */
	public static JsonObject storeToJson(Store store) {
		final JsonObject json = new JsonObject();
		final Iterator<String> keys = store.keys();
		while (keys.hasNext()) {
			final String key = keys.next();
			final Object value = store.getValue(key);
			// Each value is converted recursively, so nested Stores, Lists, Maps and arrays become
			// JSON structures.
			json.put(key, convert(value));
		}

		return json;
	}

}
