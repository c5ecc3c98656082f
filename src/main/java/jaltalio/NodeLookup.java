/*
 * Maps model elements to the rows of the workspace's current comparison. forModel walks the row
 * tree once to build the map, and find then answers by object identity.
 */
package jaltalio;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Finds the rows of the comparison shown that hold model elements, such as the transitions
 * drawn in a diagram.
 */
public final class NodeLookup {
	/**
	 * Keys are compared by identity, so only the very element object of a row is found, not an
	 * equal copy of it.
	 */
	private final Map<Object, DiffItem> rows = new IdentityHashMap<Object, DiffItem>();

	private NodeLookup() {
	}

	/**
	 * The rows of the comparison shown (the workspace's) from the row of the root element down; all
	 * rows when the root is null.
	 */
	public static NodeLookup forModel(ModelElement root) {
		NodeLookup lookup = new NodeLookup();
		DiffSession session = Workspace.get().getSession();
		DiffRoot results = session == null ? null : session.getDiffRoot();
		if (results != null && results.getRootItem() != null) {
			// A null root sets below from the start, so every row is taken.
			lookup.add(results.getRootItem(), root, root == null);
		}
		return lookup;
	}

	private void add(DiffItem item, ModelElement root, boolean below) {
		ExactMatch line = item.getLine();
		// Once a row holds the root, below stays true for all of that row's descendants.
		below |= line.getLeft() == root || line.getRight() == root || line.getAncestor() == root;
		if (below) {
			for (ModelElement version : new ModelElement[] { line.getLeft(), line.getRight(), line.getAncestor() }) {
				if (version != null) {
					// When an element appears in several rows, the first row in depth-first order
					// keeps it.
					rows.putIfAbsent(version, item);
				}
			}
		}
		for (DiffItem child : item.getChildren()) {
			add(child, root, below);
		}
	}

	/**
	 * @return the row holding the transition in one of the models, or null
	 */
	public DiffItem find(Link link) {
		return rows.get(link);
	}
}
