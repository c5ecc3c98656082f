package jaltalio;

import java.util.Collection;

/**
 * Obtains a collection containing the entire set of elements represented by a given root element.
 * This is used by different processors to recurse over a tree of element for caching purposes.
 */
public final class TreeCollector {
	/**
	 * Adds the element and all descendants in the tree to the set.
	 *
	 * @param element the element to process
	 * @param collector the collector to which elements are added
	 * @return true if collection succeeded, and false otherwise.
	 */
	public static boolean collectRecursive(ModelElement element, ElementIndex collector) {
		if (element == null) {
			// A null element has nothing to collect, so it counts as success.
			return true;
		}
		// fails if the element was not added
		if (!collector.add(element)) {
			return false;
		}

		// The walk is depth-first, adding each parent before its children. Recursion depth follows
		// the depth of the tree.
		for (ModelElement child : (Collection<ModelElement>) element.getChildren()) {
			// The first failure stops the walk, and elements already collected stay in the
			// collector.
			if (!collectRecursive(child, collector)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Adds the trees of a collection of parent elements to the set.
	 * @param elements the elements to process
	 * @param collector the set to which elements are added.
	 * @return true if collection succeeded, and false otherwise.
	 */
	public static boolean collectAll(Iterable elements, ElementIndex collector) {
		// Stops at the first tree that fails, and earlier trees remain collected.
		for (ModelElement element : (Iterable<ModelElement>) elements) {
			if (!collectRecursive(element, collector)) {
				return false;
			}
		}
		return true;
	}
}
