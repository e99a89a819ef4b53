package org.calranix;

import org.bridge.api.Entity;
import org.talbetia.Store;
import org.talbetia.StoreFactory;

/**
 * A "skip" codec: produces no body and returns an empty Store on every
 * input.
 */
public class EmptyCodec {

	/** Always returns {@code null} - no body. */
	public static Entity encodeNull(Store store) {

		return null;
	}

	/** Always returns an empty Store, regardless of {@code body}. */
	public static Store decodeEmpty(Entity body) {

		// Each call returns a new store, so callers can fill it without sharing state.
		return StoreFactory.create();
	}

}
