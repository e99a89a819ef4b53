package org.talbetia;

/**
 * Factory class for generating store. Applications must use this factory
 * class to instantiate a store.
 */
public class StoreFactory {

	/**
	 * Create an empty store. This method returns a {@link MapStore}.
	 *
	 * @return empty store
	 */
	public static Store create() {
		// Unlike createWith, no type or ns entries are added, so keys() starts empty.
		return new MapStore();
	}

	/**
	 * Create a store with namespace and type set to the given
	 * values. This method returns a {@link MapStore}.
	 *
	 * @return store holding only the namespace and type
	 */
	public static Store createWith(String namespace, String type) {
		// The returned store already holds the ns and type entries, so encoders will write both.
		return new MapStore(namespace, type);
	}
	

}
