/*
 * Builds a lookup from each element's address, as given by ElementReferenceFactory, to the
 * element. Callers fill it with add and read it with getElements.
 */
package jaltalio;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class to collect a root element and all descendants, indexed by an ElementReference key. This is used
 * by different operations to build hashtable of the model elements.
 */
public final class ElementIndex {
	/**
	 * Collection of elements being built by recursion, keyed by the element reference for the value
	 * referenced by the key.
	 */
	private final Map elements;

	/**
	 * Constructs the collector.
	 */
	public ElementIndex() {
		// The raw map only ever holds ElementAddress keys and ModelElement values, because add is
		// its only writer.
		this.elements = new HashMap();
	}

	/**
	 * Adds an element to the set.
	 *
	 * @param element the element to add
	 * @return false if the element is null, and true otherwise.
	 */
	public boolean add(ModelElement element) {
		if (element == null) {
			// Null is refused and reported as false rather than stored.
			return false;
		}
		// Elements with the same reference replace one another, so the last one added wins.
		elements.put(ElementReferenceFactory.referenceOf(element), element);
		return true;
	}

	/**
	 * Returns the elements included in this collector, indexed by their associated element reference.
	 * @return An unmodifiable map.
	 */
	public Map getElements() {
		// This is a read-only view, not a copy, so later additions show through it.
		return Collections.unmodifiableMap(elements);
	}
}
