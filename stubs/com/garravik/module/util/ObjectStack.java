/*
 * Stand-in for the maker's utility library (com.garravik.module.util), written for this build
 * from its callers: a plain stack of objects.
 */
package com.garravik.module.util;

import java.util.ArrayList;

public class ObjectStack {
	private final ArrayList<Object> items = new ArrayList<>();

	public void push(Object o) {
		items.add(o);
	}

	public Object pop() {
		return items.remove(items.size() - 1);
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	public int size() {
		return items.size();
	}
}
