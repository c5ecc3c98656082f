/*
 * Scores the context of two nested elements as 1 or 0, by whether their parents have the same
 * name.
 */
package jaltalio;

/**
 * Scores of nested elements: their values and their context.
 */
public abstract class BaseComparator extends SimilarityBase {

	/**
	 * 1 when the parents of the two elements have the same name, else 0.
	 */
	protected float compareContexts(ModelElement a, ModelElement b) {
		ModelElement pa = a.getParent();
		ModelElement pb = b.getParent();
		// Two top-level elements share a context; one top-level element and one nested element do
		// not.
		if (pa == null || pb == null) {
			return pa == pb ? 1.0f : 0.0f;
		}
		return sameName(pa.getName(), pb.getName()) ? 1.0f : 0.0f;
	}
}
