/*
 * Scores how alike two features are, turning value lists into a share between 0 and 1 and passing
 * attribute scores to the inherited three-argument compareAttributes with nothing excluded.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Scores of features: their lists of values and their attributes.
 */
public abstract class ComparatorSupport extends ComparatorBase {

	/**
	 * The share of values of the longer list that the other list also holds, each used once. Two
	 * empty lists score 1.
	 */
	protected float compareLists(Collection a, Collection b) {
		Collection ca = a == null ? Collections.emptyList() : a;
		Collection cb = b == null ? Collections.emptyList() : b;
		int size = Math.max(ca.size(), cb.size());
		if (size == 0) {
			return 1.0f;
		}
		// Each matched value is removed from this copy, so a duplicate counts only as often as the
		// other list holds it: [a, a] against [a] gives 1 of 2, so 0.5.
		List rest = new ArrayList(cb);
		int same = 0;
		for (Object o : ca) {
			for (int i = 0; i < rest.size(); i++) {
				if (Objects.equals(o, rest.get(i))) {
					rest.remove(i);
					same++;
					break;
				}
			}
		}
		return (float) same / size;
	}

	protected float compareAttributes(ModelElement e1, ModelElement e2) {
		return compareAttributes(e1, e2, Collections.emptySet());
	}
}
