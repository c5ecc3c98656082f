package jaltalio;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * The result of a comparison as the results window shows it: the top row of the differences.
 * The types of the elements it holds are collected for the filter editor.
 */
public class ElementTypes2 {
	private static final Set<String> NAMES = Collections.synchronizedSet(new TreeSet<String>());

	private final DiffItem diffItem;
	private int count;

	public ElementTypes2(DiffItem diffItem) {
		this.diffItem = diffItem;
		update();
	}

	/**
	 * @return the element types of all compared elements met so far
	 */
	public static Set<String> allNames() {
		synchronized (NAMES) {
			return new TreeSet<String>(NAMES);
		}
	}

	public DiffItem getDiffItem() {
		return diffItem;
	}

	/**
	 * @return the top row, which a selection at the compared root resolves to
	 */
	public DiffItem getRootItem() {
		return diffItem;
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
		int changed = item.getLine().getState() == NodeState.UNCHANGED ? 0 : 1;
		for (Object child : item.getChildren()) {
			changed += update((DiffItem) child);
		}
		return changed;
	}
}
