/*
 * Caches, for each node, whether the node or any node below it passes the filter, so repeated tree
 * queries are cheap; a null filter accepts every node.
 */
package jaltalio;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies a node filter to a tree: a node is shown when the filter accepts it or any node below
 * it, so the path to every accepted node stays visible. Results are kept until reset.
 */
class FilterMatcher {
	private final NodeFilter filter;
	/**
	 * Answers are reused until reset, so it must be called whenever the filter or the tree
	 * changes, or stale answers are returned.
	 */
	private final Map<Object, Boolean> results = new HashMap<Object, Boolean>();

	FilterMatcher(NodeFilter filter) {
		this.filter = filter;
	}

	@SuppressWarnings("unchecked")
	public boolean matches(DiffNode node) {
		Boolean result = results.get(node);
		if (result == null) {
			boolean match = filter == null || filter.matches(node);
			// Children are searched only when the node itself fails, and the loop stops at the
			// first matching child, so the children after it get no cached answer.
			for (int i = 0; !match && i < node.getChildCount(); i++) {
				match = matches((DiffNode) node.getChild(i));
			}
			result = match;
			results.put(node, result);
		}
		return result;
	}

	public void reset() {
		results.clear();
	}
}
