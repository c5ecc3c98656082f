/*
 * Static equality tests and an attribute-based similarity score for generic elements.
 */
package jaltalio;

import java.util.Collections;
import java.util.Objects;

/**
 * Scores of generic elements by their attributes.
 */
public abstract class BaseSimilarity extends ComparatorBase {

	/**
	 * Whether two values are equal: attributes by their values, anything else by equals. Two
	 * nulls are equal.
	 */
	public static boolean sameValue(Object a, Object b) {
		// Attributes compare by value only, so two separate attribute objects with equal values
		// count as equal; if only one of the two is an attribute, equals decides.
		if (a instanceof Attribute && b instanceof Attribute) {
			return Objects.equals(((Attribute) a).getValue(), ((Attribute) b).getValue());
		}
		return Objects.equals(a, b);
	}

	/**
	 * Whether the two are one and the same object, or both null.
	 */
	public static boolean isSame(Object a, Object b) {
		// Identity, unlike sameValue: two equal but separate objects are not the same.
		return a == b;
	}

	/**
	 * The share of attributes the two elements have with equal values.
	 */
	protected float similarity(ModelElement a, ModelElement b) {
		return compareAttributes(a, b, Collections.emptySet());
	}
}
