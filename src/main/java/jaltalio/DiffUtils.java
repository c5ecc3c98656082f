/*
 * Static tests on an ExactMatch and a recursive walk for the XML report. The horizontal tests look
 * at which side holds an element, the vertical tests at the left change kind, and elementOf picks
 * the version a report names. collectSystemDiffs walks the DiffItem tree depth first and adds one
 * list for each row that has changed children.
 */
package jaltalio;

import java.util.LinkedList;

/**
 * Tests on compared elements and the grouping of differences by system for the XML report.
 * Source and destination are the left and right models; vertically, in a three-way comparison,
 * they are the ancestor and the left model.
 */
public class DiffUtils {

	private DiffUtils() {
	}

	public static boolean isSourceOnly(ExactMatch m) {
		return m.getLeft() != null && m.getRight() == null;
	}

	public static boolean isDestOnly(ExactMatch m) {
		return m.getLeft() == null && m.getRight() != null;
	}

	public static boolean isSourceOnlyVertical(ExactMatch m) {
		// Vertically the source is the ancestor, so a left element marked deleted counts as
		// present only in the source.
		return m.getLeftKind() == ChangeKind.DELETED;
	}

	public static boolean isDestOnlyVertical(ExactMatch m) {
		return m.getLeftKind() == ChangeKind.ADDED;
	}

	/**
	 * The version of the element that a report names: the left one, else the right one, else the
	 * ancestor.
	 */
	public static ModelElement elementOf(ExactMatch m) {
		return m.getLeft() != null ? m.getLeft() : m.getRight() != null ? m.getRight() : m.getAncestor();
	}

	/**
	 * Adds to diffs one group per row below which something changed, starting with system: a
	 * list of that row followed by its children whose own element changed.
	 *
	 * @throws InterruptedException when the task was cancelled
	 */
	public static void collectSystemDiffs(DiffItem system, LinkedList diffs, DiffContext diffContext, ProgressMonitor pm)
			throws InterruptedException {
		// Cancellation is checked once for each row visited, before any work on it.
		if (pm.isCancelled()) {
			throw new InterruptedException();
		}
		LinkedList group = new LinkedList();
		group.add(system);
		for (Object c : system.getChildren()) {
			DiffItem child = (DiffItem) c;
			if (child.getMatch().getState() != NodeState.UNCHANGED) {
				group.add(child);
			}
		}
		// The group always starts with system itself, so a size above 1 means at least one child
		// changed; a row without changed children adds nothing.
		if (group.size() > 1) {
			diffs.add(group);
		}
		// The second pass recurses only into children with changes below them, after this row's
		// group was added, so groups come in depth-first pre-order.
		for (Object c : system.getChildren()) {
			DiffItem child = (DiffItem) c;
			if (child.hasChanges()) {
				collectSystemDiffs(child, diffs, diffContext, pm);
			}
		}
	}
}
