/*
 * Stand-in for the maker's utility library (com.garravik.module.util), written for this build
 * from its callers: hands out one shared instance for equal values.
 */
package com.garravik.module.util;

import java.util.HashMap;
import java.util.Map;

public class Interner {
	private final Map<Object, Object> pool = new HashMap<>();

	public synchronized Object intern(Object value) {
		Object known = pool.putIfAbsent(value, value);
		return known == null ? value : known;
	}
}
