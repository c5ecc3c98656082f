/*
 * Abstract base holding a mutable root and selected row; subclasses define how an item's related
 * rows are counted and listed.
 */
package jaltalio;

import java.util.List;

/**
 * Tells which result rows an item is related to, seen from a root row that is never listed.
 */
public abstract class RelationSource {
	private DiffItem root;
	private DiffItem selected;

	protected RelationSource(DiffItem root) {
		this.root = root;
	}

	public DiffItem getRoot() {
		return root;
	}

	public void setRoot(DiffItem root) {
		this.root = root;
	}

	/** The row whose relations are shown. */
	public DiffItem getSelected() {
		return selected;
	}

	public void select(DiffItem item) {
		selected = item;
	}

	public abstract int count(DiffItem item);

	/**
	 * Returns a raw List, so callers cast its elements.
	 */
	public abstract List getDependencies(DiffItem item);
}
