package org.talbetia;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * <h1>Interface Summary</h1>
 * </p>
 * <p>
 * An interface which encapsulates the storage methods of typical
 * payloads. Store implementations provide typed putters and getters
 * for each basic data type.
 * </p>
 * <p>
 * A Store object stores content under a key string, together with an
 * optional type and namespace.
 * </p>
 *
 * @see org.talbetia.MapStore
 */
public interface Store {

	/**
	 * Must store the provided Double object under the given key.
	 * Type conversions should be handled within this type of
	 * function.
	 *
	 * @param key of the Double value
	 * @param object Double value
	 */
	public void putDouble(String key, Double object);

	/**
	 * Must store the provided Boolean object under the given key.
	 * Type conversions should be handled within this type of
	 * function.
	 *
	 * @param key of the Boolean value
	 * @param object Boolean value
	 */
	public void putBoolean(String key, Boolean object);

	/**
	 * Must store the provided Integer object under the given key.
	 * Type conversions should be handled within this type of
	 * function.
	 *
	 * @param key of the Integer value
	 * @param object Interger value
	 */
	public void putInteger(String key, Integer object);

	/**
	 * Must store the provided String object under the given key.
	 * Type conversions should be handled within this type of
	 * function.
	 *
	 * @param key of the String value.
	 * @param object String value.
	 */
	public void putString(String key, String object);

	/**
	 * Must store the provided List object under the given key.
	 *
	 * @param key of the List value
	 * @param object List value
	 */
	public void putList(String key, List object);

	/**
	 * Must store the provided Map object under the given key.
	 *
	 * @param key of the Map value
	 * @param object Map value
	 */

	public void putMap(String key, Map object);
	/**
	 * Must store the provided object under the given key. Type conversions
	 * should be handled within these type of functions. Returns false if the
	 * object type is not supported, otherwise returns true.
	 *
	 * @param key of the object
	 * @param object generic Java object
	 * @return true if type is supported
	 */
	public boolean putValue(String key, Object object);

	/**
	 *
	 * @return namespace of this store
	 */
	public String getNamespace();

	/**
	 *
	 * @return type of this store
	 */
	public String getType();

	/**
	 * Retrieve String value from the store by key.
	 *
	 * @param key of the String value
	 * @returns String value for the given key
	 */
	public String getString(String key);

	/**
	 * Returns list of keys in this store
	 *
	 * @return Iterator of keys
	 */
	public Iterator<String> keys();

	/**
	 * Retrieve Integer value from the store by key.
	 *
	 * @param key of the Integer value
	 * @returns Integer value for the given key
	 */
	public Integer getInteger(String key);

	/**
	 * Retrieve Boolean value from the store by key.
	 *
	 * @param key of the Boolean value
	 * @returns Boolean value for the given key
	 */
	public Boolean getBoolean(String key);

		/**
	 * Retrieve List from the store by key.
	 *
	 * @param key of the List
	 * @returns List for the given key
	 */
	public List getList(String key);

	/**
	 * Retrieve Map from the store by key.
	 *
	 * @param key of the Map
	 * @returns Map for the given key
	 */
	public Map getMap(String key);

	/**
	 * Retrieve a generic object from the store by key.
	 *
	 * @param key of the Object
	 * @returns Generic object for the given key, null if object doesn't exist
	 */
	public Object getValue(String key);

}
