/*
 * Stand-in for the maker's utility library (com.garravik.module.util), written for this build
 * from its callers: a map from a key to a set of values.
 */
package com.garravik.module.util;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MultiMap implements Cloneable {
	private HashMap<Object, Set<Object>> map = new HashMap<>();

	public void put(Object key, Object value) {
		map.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(value);
	}

	/** The values of the key, or null where it has none. */
	public Set get(Object key) {
		return map.get(key);
	}

	@Override
	public Object clone() {
		MultiMap copy = new MultiMap();
		for (Map.Entry<Object, Set<Object>> e : map.entrySet()) {
			copy.map.put(e.getKey(), new LinkedHashSet<>(e.getValue()));
		}
		return copy;
	}
}
