package org.talbetia;

import java.util.List;
import java.util.Map;

/**
 * Provides a generic implementation for specific methods of the Store
 * interface
 */
public abstract class AbstractStore implements Store {

	/**
	 * Implementation of {@link org.talbetia.Store#getType()} which reads
	 * the {@code type} entry.
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	public final String getType() {
		// The type is an ordinary entry. keys() lists it, codecs serialize it, and
		// putString("type", ...) overwrites it.
		return getString("type");
	}

	/**
	 * Stores the type of this store under the {@code type} entry.
	 *
	 * @param type the type
	 */
	public final void setType(String type) {

		putString("type", type);
	}

	/**
	 * Base implementation for Generic types using the type specific putters.
	 * For more exotic types use subclass implementation. Unsupported types,
	 * including {@code null}, are not stored and yield false.
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	public boolean putValue(String key, Object value) {
		boolean supported = true;
		// Only these six types are handled. null matches none of the checks, so null and types
		// such as Long or Float store nothing and return false.
		if (value instanceof Boolean) {
			putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			putInteger(key, (Integer) value);
		} else if (value instanceof Double) {
			putDouble(key, (Double) value);
		} else if (value instanceof String) {
			putString(key, (String) value);
		}else if (value instanceof List) {
			putList(key, (List) value);
		}else if (value instanceof Map) {
			putMap(key, (Map) value);
		} else {
			supported = false;
		}
		return supported;
	}


	/**
	 * Implementation of {@link org.talbetia.Store#getNamespace()} which
	 * reads the {@code ns} entry.
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	public final String getNamespace() {
		// The namespace is likewise a plain entry under "ns". It is listed by keys() and included
		// by every encoder.
		return getString("ns");
	}

	/**
	 * Stores the namespace of this store under the {@code ns} entry.
	 *
	 * @param namespace the namespace
	 */
	public final void setNamespace(String namespace) {

		putString("ns", namespace);
	}

}
