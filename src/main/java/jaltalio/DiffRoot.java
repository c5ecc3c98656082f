/*
 * Wraps the top row of a results tree. On construction and on each update it walks the tree to
 * count the changed rows and to add every element type to a static set shared by all roots. That
 * set only grows, so allNames lists the types of every comparison made so far in the process.
 */
package jaltalio;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * The result of a comparison as the results window shows it: the top row of the differences.
 * The types of the elements it holds are collected for the filter editor.
 */
public class DiffRoot {
	/**
	 * Shared across all roots and threads; the synchronized wrapper guards each add, and allNames
	 * copies it under the same lock.
	 */
	private static final Set<String> NAMES = Collections.synchronizedSet(new TreeSet<String>());

	private final DiffItem diffItem;
	private int count;

	public DiffRoot(DiffItem diffItem) {
		this.diffItem = diffItem;
		update();
	}

	/**
	 * @return the element types of all compared elements met so far
	 */
	public static Set<String> allNames() {
		synchronized (NAMES) {
			// Copying under the set's lock gives the caller a snapshot it can iterate while other
			// comparisons keep adding.
			return new TreeSet<String>(NAMES);
		}
	}

	/**
	 * @return the top row, of the model
	 */
	public DiffItem getModelItem() {
		return diffItem;
	}

	/**
	 * @return the row of the model's top system, from which the rows of a Simulink path are
	 *         found; the top row when there is none
	 */
	public DiffItem getDiffItem() {
		// Picks the first child whose element is a TargetNode; the top row itself is returned when
		// there is no such child, and null when the tree is empty.
		if (diffItem != null)
			for (DiffItem child : diffItem.getChildren())
				if (child.getLine().getElement() instanceof TargetNode)
					return child;
		return diffItem;
	}

	/**
	 * @return the row of the compared root, which a selection at the root resolves to: the top
	 *         system's
	 */
	public DiffItem getRootItem() {
		return getDiffItem();
	}

	/**
	 * @return the changed rows by kind of change
	 */
	public DiffCounts getCounts() {
		return new DiffCounts(diffItem);
	}

	/**
	 * @return the number of rows whose element changed
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Counts the changed rows again and notes the element types, after a merge or
	 * reclassification.
	 */
	public void update() {
		count = diffItem == null ? 0 : update(diffItem);
	}

	private int update(DiffItem item) {
		ModelElement element = item.getLine().getElement();
		if (element != null && element.getType() != null) {
			NAMES.add(element.getType());
		}
		// A row adds 1 only for its own changed element, so the result is the number of changed
		// rows, not of rows with changes below them.
		int changed = item.getLine().getState() == NodeState.UNCHANGED ? 0 : 1;
		for (Object child : item.getChildren()) {
			changed += update((DiffItem) child);
		}
		return changed;
	}
}
