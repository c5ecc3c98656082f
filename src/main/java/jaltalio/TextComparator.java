/*
 * Scores two elements by averaging compareContents over the union of their attribute names.
 */
package jaltalio;

import java.util.HashSet;
import java.util.Set;

/**
 * Scores two elements by the text of their attributes: the mean text similarity over the
 * attribute names of both.
 */
class TextComparator extends SimilarityBase implements ElementComparator {

	@Override
	public float compare(ModelElement a, ModelElement b) {
		Set<String> names = new HashSet<>(a.getAttributes().getNames());
		names.addAll(b.getAttributes().getNames());
		// Two elements without any attributes score 1.0.
		if (names.isEmpty()) {
			return 1.0f;
		}
		float sum = 0;
		for (String name : names) {
			sum += compareContents(a.getAttribute(name), b.getAttribute(name));
		}
		// Names {x, y} on one side and {y, z} on the other give three scores divided by 3.
		return sum / names.size();
	}
}
