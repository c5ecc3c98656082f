package jaltalio;

/**
 * Scores a candidate pair both on its own and in the context of an already matched parent pair.
 */
public interface ContextComparator extends ElementComparator {
	/**
	 * Scores the candidates k1 and k2, reached from the matched pair lm and rm.
	 */
	float scoreFor(ModelElement lm, ModelElement rm, ModelElement k1, ModelElement k2);
}
