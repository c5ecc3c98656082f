/*
 * Provides static equality checks and float scores that the comparators built on this class
 * combine. An attribute's text is taken from its value's text and any other object's through
 * toString. compareContents scores two texts with TypeSignature.textSimilarity in CLOSE mode, and
 * the null cases are fixed here: both null scores 1 and one null scores 0.
 */
package jaltalio;

import java.util.Objects;

/**
 * Scores shared by the Stateflow comparators: names, labels, attribute values and the context
 * of two elements, each from 0 (unlike) to 1 (alike).
 */
public abstract class SimilarityBase extends ComparatorBase {

	/**
	 * Two elements can be the same only when they are of one class and one kind.
	 */
	public static boolean sameKind(ModelElement a, ModelElement b) {
		// Example: two elements of one class with kinds "A" and null are not of the same kind.
		return a.getClass().equals(b.getClass()) && Objects.equals(a.getKind(), b.getKind());
	}

	/**
	 * Whether two values (attributes, or anything else by equals) are equal; two nulls are.
	 */
	public static boolean sameSources(Object a, Object b) {
		if (a instanceof Attribute && b instanceof Attribute) {
			// Attributes are compared by value only, so two attributes with different names and
			// equal values count as the same.
			return Objects.equals(((Attribute) a).getValue(), ((Attribute) b).getValue());
		}
		return Objects.equals(a, b);
	}

	/**
	 * The similarity of the names; two missing names are alike.
	 */
	public float compareNames(ModelElement a, ModelElement b) {
		return compareContents(a.getName(), b.getName());
	}

	public float compareLabels(ModelElement a, ModelElement b) {
		return compareContents(a.getLabel(), b.getLabel());
	}

	/**
	 * 1 when the parents of the two elements are matched (or both have none), else 0.
	 */
	public float contextSimilarity(ModelElement a, ModelElement b, MatchTable filter) {
		ModelElement pa = a.getParent();
		ModelElement pb = b.getParent();
		if (pa == null && pb == null) {
			return 1.0f;
		}
		// When only one parent is present, the result depends on how filter.areMatched treats the
		// null one.
		return filter.areMatched(pa, pb) ? 1.0f : 0.0f;
	}

	public float compareValues(Attribute a, Attribute b) {
		return compareSignals(a, b);
	}

	/**
	 * The text similarity of two attribute values or texts; two missing ones are alike and one
	 * missing one is unlike.
	 */
	public float compareContents(Object a, Object b) {
		String ta = textOf(a);
		String tb = textOf(b);
		if (ta == null || tb == null) {
			// Comparing references is enough here, because only the both-null case can give true.
			return ta == tb ? 1.0f : 0.0f;
		}
		return TypeSignature.textSimilarity(ta, tb, MatchKind.CLOSE);
	}

	/**
	 * Conditions are the same when both are missing or their texts are equal.
	 */
	public boolean sameCondition(Attribute a, Attribute b) {
		return Objects.equals(textOf(a), textOf(b));
	}

	private static String textOf(Object o) {
		if (o instanceof Attribute) {
			TypeSignature v = ((Attribute) o).getValue();
			return v == null ? null : v.getText();
		}
		return o == null ? null : o.toString();
	}
}
