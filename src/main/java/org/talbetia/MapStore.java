package org.talbetia;

import common.collection.ValueMap;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * In-memory {@link Store} implementation backed by a {@link ValueMap}.
 *
 * Values are stored loosely typed: typed getters return the default
 * (or {@code null}) when the key is absent or the stored value has
 * another type.
 */
public class MapStore extends AbstractStore implements Store {

	private ValueMap values = null;



	/**
	 * Creates an empty store with no type and no namespace preset.
	 */
	public MapStore() {
		values = new ValueMap();
	}

	/**
	 * Creates a store seeded with the given namespace and type. Both
	 * are mirrored on the {@code type} and {@code ns} entries.
	 */
	public MapStore(String ns,String type) {
		values = new ValueMap();
		// Both values become real entries, so a store built this way is never empty when iterated.
		setNamespace(ns);
		setType(type);
	}


	/**
	 * @return the stored Boolean, or {@code d} when the key is
	 *         absent. Type mismatches also yield {@code d}.
	 */
	public Boolean getBooleanOr(String key, Boolean d) {
		try{
			Boolean b = (Boolean) values.get(key);
			// A stored null is treated like an absent key, so d is returned in both cases.
			if(b!=null) d = b;
		}catch(Exception ex){}
		return d;
	}

	/**
	 * @return the stored Integer, or {@code d} when the key is
	 *         absent. Type mismatches also yield {@code d}.
	 */
	public Integer getIntegerOr(String key,Integer d) {
		try{
			Integer i = (Integer) values.get(key);
			if(i!=null) d = i;
		}catch(Exception ex){}
		return d;
	}

	/**
	 * @return the stored String, or {@code d} when the key is
	 *         absent. Type mismatches also yield {@code d}.
	 */
	public String getStringOr(String key, String d) {
		try{
			String s = (String) values.get(key);
			if(s!=null) d = s;
		}catch(Exception ex){}
		return d;
	}

	/**
	 * @return the stored List, or {@code d} when the key is
	 *         absent. Type mismatches also yield {@code d}.
	 */
	public List getListOr(String key, List d) {
		try{
			List s = (List) values.get(key);
			if(s!=null) d = s;
		}catch(Exception ex){}
		return d;
	}

	/**
	 * @return the stored Map, or {@code d} when the key is
	 *         absent. Type mismatches also yield {@code d}.
	 */
	public Map getMapOr(String key, Map d) {
		try{
			Map s = (Map) values.get(key);
			if(s!=null) d = s;
		}catch(Exception ex){}
		return d;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void putDouble(String key, Double object) {
		try{
			// Any exception from the map is swallowed, so a failed write fails silently. The same
			// holds for every putter below.
			values.put(key,object);
		}catch(Exception ex){}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void putBoolean(String key, Boolean object) {
		try{
			values.put(key,object);
		}catch(Exception ex){}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void putInteger(String key, Integer object) {
		try{
			values.put(key,object);
		}catch(Exception ex){}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void putString(String key, String object) {
		try{
			values.put(key,object);
		}catch(Exception ex){}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void putList(String key, List object){
		try{
			values.put(key, object);
		}catch(Exception e) {}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void putMap(String key, Map object){
		try{
			values.put(key, object);
		}catch(Exception e) {}
	}

	/**
	 * {@inheritDoc}
	 * Calls {@link #getStringOr(String, String)} with {@code null} as
	 * the default.
	 */
	@Override
	public String getString(String key) {
		return getStringOr(key,null);
	}

	/**
	 * {@inheritDoc}
	 * Iterates the underlying map's keys live.
	 */
	@Override
	public Iterator<String> keys() {

		return values.keySet().iterator();
	}

	/**
	 * {@inheritDoc}
	 * Calls {@link #getIntegerOr(String, Integer)} with {@code null}
	 * as the default.
	 */
	@Override
	public Integer getInteger(String key) {
		return getIntegerOr(key,null);
	}

	/**
	 * {@inheritDoc}
	 * Calls {@link #getBooleanOr(String, Boolean)} with {@code null}
	 * as the default.
	 */
	@Override
	public Boolean getBoolean(String key) {
		return getBooleanOr(key,null);
	}

	/**
	 * {@inheritDoc}
	 * Calls {@link #getListOr(String, List)} with {@code null} as the
	 * default.
	 */
	@Override
	public List getList(String key) {
		return getListOr(key,null);
	}

	/**
	 * {@inheritDoc}
	 * Calls {@link #getMapOr(String, Map)} with {@code null} as the
	 * default.
	 */
	@Override
	public Map getMap(String key) {
		return getMapOr(key,null);
	}

	/**
	 * {@inheritDoc}
	 * Returns {@code null} for missing keys. Caller is responsible for
	 * casting to the expected type.
	 */
	@Override
	public Object getValue(String key) {
		Object o = null;
		try{
			// null is returned both for a missing key and for a key mapped to null. These two
			// cases cannot be told apart here.
			o = values.get(key);
		}catch(Exception ex){}
		return o;
	}

	/**
	 * @return the {@link ValueMap#toString()} of the underlying
	 *         values map.
	 */
	@Override
	public String toString() {
		return values.toString();
	}
}
