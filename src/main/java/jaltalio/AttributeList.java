/*
 * ArrayList of attributes with name-based helpers. Each helper scans the list from the front, so a
 * lookup takes time in proportion to the list's size.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The attributes of a model element, in the order they were read. A name may occur more than
 * once; lookups by name find the first.
 */
public class AttributeList extends ArrayList<Attribute> {

	public AttributeList() {
	}

	/**
	 * The first attribute with the name, or null.
	 */
	public Attribute get(String name) {
		for (Attribute a : this) {
			if (a.getName().equals(name)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Removes the first attribute with the name and returns it, or null if there is none.
	 */
	public Attribute take(String name) {
		Attribute a = get(name);
		if (a != null) {
			// Attribute does not override equals, so ArrayList.remove(Object) removes the exact
			// instance that get found rather than some equal one.
			super.remove(a);
		}
		return a;
	}

	/**
	 * Removes every attribute with the name.
	 */
	public boolean remove(String name) {
		// Returns true when at least one attribute was removed. Unlike take, this also drops later
		// duplicates of the name.
		return removeIf(a -> a.getName().equals(name));
	}

	public Set<String> getNames() {
		// LinkedHashSet keeps the order in which names are first seen and collapses repeated names
		// into one entry.
		Set<String> names = new LinkedHashSet<>();
		for (Attribute a : this) {
			names.add(a.getName());
		}
		return names;
	}

	/**
	 * The attributes themselves, in order.
	 */
	public List<Attribute> getValues() {
		// A new list on each call, so adding to or removing from it leaves this list untouched;
		// the Attribute objects themselves are shared.
		return new ArrayList<>(this);
	}

	/**
	 * The text of the first attribute with the name, or null.
	 */
	public String getString(String name) {
		Attribute a = get(name);
		// Throws NullPointerException when the attribute exists but its value is null.
		return a == null ? null : a.getValue().getText();
	}

	public String getProperty(String name) {
		return getString(name);
	}
}
