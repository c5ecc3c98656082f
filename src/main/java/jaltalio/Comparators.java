/*
 * Holds one attribute ordering by name, built once and returned on every call.
 */
package jaltalio;

import java.util.Comparator;

/**
 * Orderings of model parts.
 */
final class Comparators {

	private static final Comparator<Attribute> BY_NAME = Comparator.comparing(Attribute::getName);

	private Comparators() {
	}

	/**
	 * Orders attributes by name.
	 */
	static Comparator<Attribute> attributeComparator() {
		return BY_NAME;
	}
}
