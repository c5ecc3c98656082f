/*
 * Gives base scores from 0 to 1 for comparing attributes, children and paths, and equality checks
 * for names and keys. The scores compare attribute values, attribute sets by name, and child lists
 * by position. Subclasses may redefine sameName, which compareChildren uses.
 */
package jaltalio;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Scores shared by the element comparators, each from 0 (unlike) to 1 (alike).
 */
public abstract class ComparatorBase {

	/**
	 * Two absent attributes are alike and one absent attribute is unlike. Equal values score 1;
	 * values of one kind score their similarity, and values of different kinds 0.
	 */
	public float compareSignals(Attribute a1, Attribute a2) {
		if (a1 == null || a2 == null) {
			// Both null gives 1, since a1 == a2 holds then.
			return a1 == a2 ? 1.0f : 0.0f;
		}
		TypeSignature v1 = a1.getValue();
		TypeSignature v2 = a2.getValue();
		// Objects.equals also covers two null values.
		if (Objects.equals(v1, v2)) {
			return 1.0f;
		}
		if (v1 == null || v2 == null || !v1.isSameKind(v2)) {
			return 0.0f;
		}
		return v1.similarity(v2, MatchKind.CLOSE);
	}

	/**
	 * The share of attribute names, other than the ignored ones, that both elements have with
	 * equal values. Two elements without such attributes score 1.
	 */
	public float compareAttributes(ModelElement e1, ModelElement e2, Set ignored) {
		Set<String> names = new HashSet<>(e1.getAttributes().getNames());
		names.addAll(e2.getAttributes().getNames());
		// Example: attributes {a,b,c} and {b,c,d} with c ignored leave {a,b,d}. If only b is
		// equal, the score is 1/3.
		names.removeAll(ignored);
		if (names.isEmpty()) {
			return 1.0f;
		}
		int same = 0;
		for (String name : names) {
			Attribute a1 = e1.getAttribute(name);
			Attribute a2 = e2.getAttribute(name);
			// A name present on only one side never counts as equal, but it still counts in the
			// total.
			if (a1 != null && a2 != null && Objects.equals(a1.getValue(), a2.getValue())) {
				same++;
			}
		}
		return (float) same / names.size();
	}

	/**
	 * The share of child elements of the larger list that have an equal-kind, equal-named child
	 * at the same index in the other. Two elements without children score 1.
	 */
	public float compareChildren(ModelElement e1, ModelElement e2) {
		List<ModelElement> c1 = e1.getChildren();
		List<ModelElement> c2 = e2.getChildren();
		int size = Math.max(c1.size(), c2.size());
		if (size == 0) {
			return 1.0f;
		}
		int same = 0;
		// Only positions present in both lists are checked, and children are compared by position.
		// Lists of 3 and 2 children whose first two agree score 2/3. A child inserted at the front
		// shifts every later pair out of step.
		for (int i = 0; i < Math.min(c1.size(), c2.size()); i++) {
			if (c1.get(i).getKind().equals(c2.get(i).getKind()) && sameName(c1.get(i).getName(), c2.get(i).getName())) {
				same++;
			}
		}
		return (float) same / size;
	}

	public boolean sameName(String n1, String n2) {
		return Objects.equals(n1, n2);
	}

	/**
	 * Block paths are scored as values: equal paths 1, others their text similarity.
	 */
	public float comparePaths(Attribute p1, Attribute p2) {
		// Same rules as compareSignals, including 1 for two missing paths.
		return compareSignals(p1, p2);
	}

	/**
	 * Keys are the same when they are equal, or both missing.
	 */
	public boolean compareKeys(Object k1, Object k2) {
		return Objects.equals(k1, k2);
	}
}
