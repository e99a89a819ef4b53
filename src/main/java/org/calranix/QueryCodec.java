package org.calranix;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Iterator;

import org.bridge.api.Entity;
import org.bridge.entity.StringEntity;
import org.talbetia.Store;
import org.talbetia.StoreFactory;

/**
 * Query-styled codec. The body is a flat, comma-separated list of
 * {@code key=value} pairs. Strings are quoted with {@code \x2C} (comma)
 * and {@code \x22} (quote) escapes, collections are wrapped in
 * pipe-delimited square brackets and null values are written as
 * {@code null}.
 */
public class QueryCodec {

	private static String formatValue(Object value) {
		if (value == null) {

			return "null";

		} else if (value instanceof String) {

			return quote((String) value);

		} else if (value instanceof Collection) {

			return formatCollection((Collection) value);
		}

		return "\"" + value.toString() + "\"";
	}

	private static String quote(String data) {
		// Commas must be escaped because decode splits the whole body on every comma, and quotes
		// are escaped so a quoted value has only its two outer quotes.
		return "\"" + data.replace(",", "\\x2C").replace("\"", "\\x22") + "\"";
	}

	private static String formatCollection(Collection<Object> data) {
		String str = "";
		final Iterator<Object> iterator = data.iterator();
		while (iterator.hasNext()) {
			final Object o = iterator.next();
			str += formatValue(o) + "|";
		}
		// Drops the trailing pipe. For example, ["a", "b"] builds "a"|"b"| and comes out as
		// ["a"|"b"]. An empty collection gives [].
		return "[" + (str.length() > 1 ? str.substring(0, str.length() - 1) : str) + "]";
	}

	/**
	 * Serializes every entry of {@code store} as a {@code key=value}
	 * pair, reading each value as a String. Values that are not
	 * Strings are written as {@code null}.
	 *
	 * @param store the source store.
	 * @return a {@link Entity} encoded as UTF-8, or {@code null} when
	 *         the charset is not supported.
	 */
	public static Entity encode(Store store) {
		final Iterator<String> keys = store.keys();
		String data = "";
		while (keys.hasNext()) {
			final String key = keys.next();
			final String value = store.getString(key);
			// The separator is added only when another key follows, so the body never ends with a
			// comma.
			data += key + "=" + formatValue(value) + (keys.hasNext() ? "," : "");
		}

		Entity entity = null;

		try {
			entity = new StringEntity(data, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
		}

		return entity;
	}

	/**
	 * Decodes a query-styled payload into a flat {@link Store}.
	 * Values wrapped in double quotes have their escapes resolved and
	 * the quotes stripped, empty values are skipped and everything
	 * else is stored as the raw string through
	 * {@link Store#putValue(String, Object)}.
	 *
	 * @param entity the encoded payload.
	 * @return the populated store, or an empty one when the charset
	 *         is not supported.
	 */
	public static Store decode(Entity entity) {
		Store store = StoreFactory.create();
		try {
			final String data = entity.getContent("UTF-8");
			// Splitting on every comma is safe only because encode turns commas inside quoted
			// strings into \x2C.
			final String[] keys = data.split(",");
			for (int i = 0; i < keys.length; i++) {
				// A limit of 2 keeps any further '=' inside the value. Pieces with no '=' at all
				// are dropped.
				final String[] pair = keys[i].split("=", 2);
				if (pair.length == 2) {
					String value = pair[1];
					if (value.length() <= 0) {
						// The base putValue stores nothing for null, so with a MapStore an empty
						// value leaves the key absent.
						store.putValue(pair[0], (Object) null);
					} else if (value.startsWith("\"") && value.endsWith("\"")) {
						// The escapes are resolved before the outer quotes are removed. The quote
						// check above looks at the raw text.
						value = value.replace("\\x2C", ",").replace("\\x22", "\"");
						store.putValue(pair[0], value.substring(1, value.length() - 1));
					} else {
						// Unquoted text is stored as the raw string, so a value written as null
						// comes back as the string "null".
						store.putValue(pair[0], value);
					}
				}
			}
		} catch (final UnsupportedEncodingException e) {
		}

		return store;
	}

}
