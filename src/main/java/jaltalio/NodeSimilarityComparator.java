/*
 * Scores two tree nodes as 0.9 times value similarity plus 0.1 times context similarity; for
 * example, 1.0 and 0.5 give 0.95.
 */
package jaltalio;

class NodeSimilarityComparator extends BaseComparator implements ElementComparator {
	@Override
	public float compare(ModelElement a, ModelElement b) {
		TreeNode an = (TreeNode) a;
		TreeNode bn = (TreeNode) b;
		return 0.9f * compareValues(an.getValue(), bn.getValue()) + 0.1f * compareContexts(an, bn);
	}
}
