package jaltalio;

import java.util.List;

/**
 * Tells which result rows an item is related to, seen from a root row that is never listed.
 */
public abstract class RelationSource {
	private final DiffItem root;

	protected RelationSource(DiffItem root) {
		this.root = root;
	}

	public DiffItem getRoot() {
		return root;
	}

	public abstract int count(DiffItem item);

	public abstract List getDependencies(DiffItem item);
}
