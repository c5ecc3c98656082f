/*
 * Builds the results tree: each row wraps one ExactMatch and adds itself to its parent's child
 * list when constructed, so rows are made top-down. The derived states walk the subtree on every
 * call, so a row whose own element is unchanged reports CHANGED when any row below it changed. The
 * row also makes its merge operation lazily, once the match can be applied forward, and keeps it
 * until refresh drops one that has not run. Many getters return the same match under the names
 * other views ask for.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the comparison results: a compared element and the rows of its children. A row
 * counts as changed when its element or anything below it changed.
 */
public class DiffItem implements DiffNode {
	private final ExactMatch match;
	private final DiffItem parent;
	private final List<DiffItem> children = new ArrayList<DiffItem>();
	/**
	 * Made by getMergeOperation on first request and cleared only by refresh while it has not run;
	 * isForced and isPending read it without making one.
	 */
	private MergeOperation mergeOperation;

	public DiffItem(ExactMatch match, DiffItem parent) {
		this.match = match;
		this.parent = parent;
		// Rows gain children only through this step, so each child list is in construction order.
		if (parent != null)
			parent.children.add(this);
	}

	public ExactMatch getMatch() {
		return match;
	}

	/**
	 * @return the compared element of the row, with its target and contributor versions
	 */
	public ExactMatch getNode() {
		return match;
	}

	public ExactMatch getLine() {
		return match;
	}

	public DiffItem getParent() {
		return parent;
	}

	public List<DiffItem> getChildren() {
		return children;
	}

	public DiffItem getFirstChild() {
		return children.isEmpty() ? null : (DiffItem) children.get(0);
	}

	/**
	 * @return the top row of this row's tree
	 */
	public DiffItem getRoot() {
		return parent == null ? this : parent.getRoot();
	}

	/**
	 * @return true if the element of a row below this one changed
	 */
	public boolean hasChanges() {
		for (Object c : children) {
			DiffItem child = (DiffItem) c;
			// Each child's own state is checked first and its subtree only when it is unchanged,
			// so the walk stops at the first changed row found.
			if (child.match.getState() != NodeState.UNCHANGED || child.hasChanges())
				return true;
		}
		return false;
	}

	/**
	 * The change of the element on the side that changed: the right side of a two-way comparison,
	 * else the left side when it changed, else the right side. A row whose element is unchanged but
	 * has changes below it is CHANGED.
	 */
	public ChangeKind getChangeKind() {
		ChangeKind kind = match.getLeftKind() != ChangeKind.UNCHANGED ? match.getLeftKind() : match.getRightKind();
		// For example, when both kinds are UNCHANGED and a grandchild was ADDED, the result is
		// CHANGED; with no changed row below, UNCHANGED is kept.
		if (kind == ChangeKind.UNCHANGED && hasChanges())
			return ChangeKind.CHANGED;
		return kind;
	}

	/**
	 * The state of the element; an unchanged element with changes below it is CHANGED.
	 */
	public NodeState getState() {
		NodeState state = match.getState();
		if (state == NodeState.UNCHANGED && hasChanges())
			return NodeState.CHANGED;
		return state;
	}

	@Override
	public Object getChild(int index) {
		return children.get(index);
	}

	@Override
	public int getChildCount() {
		return children.size();
	}

	/**
	 * @return the name of the element, or its kind when it has none, taken from the left, right or
	 *         ancestor version
	 */
	@Override
	public String getName() {
		ModelElement element = match.getLeft() != null ? match.getLeft()
				: match.getRight() != null ? match.getRight() : match.getAncestor();
		return element == null ? null : element.getName() != null ? element.getName() : element.getKind();
	}

	/**
	 * Rows of the model tree carry no filter mark of their own.
	 */
	@Override
	public boolean isFiltered() {
		return false;
	}

	@Override
	public String getTargetValue() {
		// Each value cell shows only the element's name on that side; null marks a side where the
		// element is missing.
		return match.getLeft() == null ? null : match.getLeft().getName();
	}

	@Override
	public String getContribValue() {
		return match.getRight() == null ? null : match.getRight().getName();
	}

	@Override
	public String getBaseValue() {
		return match.getAncestor() == null ? null : match.getAncestor().getName();
	}

	@Override
	public ChangeKind getTargetKind() {
		return match.getLeftKind();
	}

	@Override
	public ChangeKind getContribKind() {
		return match.getRightKind();
	}

	/**
	 * @return the review record of the row, or null when it was never reviewed
	 */
	public ReviewInfo getReview() {
		// The row is looked up in the shared audit store on every call; the row itself caches
		// nothing.
		return AuditStore.getInstance().getRecord(this);
	}

	/**
	 * The state of the element, as the info panel shows it.
	 */
	public NodeState getStatus() {
		return getState();
	}

	/**
	 * Rows that changed, or hold changes, can be selected in the results.
	 */
	public boolean isSelectable() {
		// Uses the derived state, so an unchanged row with changed rows below it is selectable
		// too.
		return getState() != NodeState.UNCHANGED;
	}

	/**
	 * The links of a line's row to the rows of the blocks at its ends, which a merge of the line
	 * depends on; null for other rows.
	 */
	public ModelLink getLink() {
		ModelElement e = match.getElement();
		// Only a row whose element is a BlockElementPair and that has a parent gets links, because
		// only siblings are searched for the blocks.
		if (!(e instanceof BlockElementPair) || parent == null)
			return null;
		BlockElementPair line = (BlockElementPair) e;
		// The returned link is made for this row with false, and one link made with true is added
		// for each sibling whose element is the line's source or destination block, compared by
		// identity.
		ModelLink link = new ModelLink(this, false);
		// A block at another level of the tree is not linked, and a line whose two ends are the
		// same block adds that sibling once.
		for (Object o : parent.children) {
			ModelElement block = ((DiffItem) o).match.getElement();
			if (block != null && (block == line.getSourceBlock() || block == line.getDestinationBlock()))
				link.getLinks().add(new ModelLink(o, true));
		}
		return link;
	}

	/**
	 * @return the compared element of the row, with its target and contributor versions
	 */
	public ExactMatch getComparison() {
		return match;
	}

	public ExactMatch getElements() {
		return match;
	}

	/**
	 * The merge of the row's element into the left model, made when first asked for; null when the
	 * element did not change or cannot be merged. It keeps its status through undo and redo.
	 */
	public MergeOperation getMergeOperation() {
		// While no operation exists, a fresh MergeEntry is asked each time. The type follows which
		// sides hold the element: missing on the left means add to the target, missing on the
		// right means delete from it, and otherwise the element is changed.
		if (mergeOperation == null && new MergeEntry(this, true).isForwardApplicable())
			mergeOperation = new MergeOperation(match.getLeft() == null ? OperationType.ADD_TO_TARGET
					: match.getRight() == null ? OperationType.DELETE_FROM_TARGET : OperationType.CHANGE_IN_TARGET);
		return mergeOperation;
	}

	/**
	 * Forgets a merge of the row that has not run, so the next request makes it anew from the
	 * element's current state.
	 */
	public void refresh() {
		// An executed or failed operation is kept, so undo, redo and the pending mark keep seeing
		// the same object.
		if (mergeOperation != null && mergeOperation.getStatus().getState() == ExecutionState.NONEXECUTED)
			mergeOperation = null;
	}

	/**
	 * The merge of the row's element, as the info panel asks for it.
	 */
	public MergeOperation getMergeInfo() {
		return getMergeOperation();
	}

	/**
	 * @return true when the row's merge has run: its change was forced into the target model
	 */
	public boolean isForced() {
		// Reads the field rather than calling getMergeOperation, so asking never creates an
		// operation.
		MergeOperation operation = mergeOperation;
		return operation != null && operation.getStatus().getState() == ExecutionState.EXECUTED;
	}

	/**
	 * @return true when the row's merge was tried and did not run, so it is still to be done
	 */
	public boolean isPending() {
		MergeOperation operation = mergeOperation;
		// Only FAILED counts as pending; a NONEXECUTED operation does not, and refresh drops such
		// operations.
		return operation != null && operation.getStatus().getState() == ExecutionState.FAILED;
	}

	/**
	 * @return true when the element was changed differently on both sides
	 */
	public boolean isConflict() {
		return match.getState() == NodeState.CONFLICT;
	}

	/**
	 * @return the versions of the row's element
	 */
	public ExactMatch getNodes() {
		return match;
	}

	public ExactMatch getModelElement() {
		return match;
	}

	/**
	 * @return the compared element of the row, which the snapshot of the row is taken of
	 */
	public ExactMatch getSourceNode() {
		return match;
	}

	/**
	 * The next row among this row's siblings whose element is linked with this row's element, such
	 * as the next duplicate of an inport; null when there is none.
	 */
	public DiffItem getNext() {
		ModelElement element = match.getElement();
		if (parent == null || element == null)
			return null;
		// Only the siblings after this row are scanned, so the first linked partner in tree order
		// wins; calling getNext on the result walks the chain further.
		for (int i = parent.children.indexOf(this) + 1; i < parent.children.size(); i++) {
			DiffItem next = parent.children.get(i);
			if (element.partners().contains(next.match.getElement()))
				return next;
		}
		return null;
	}

	@Override
	public String toString() {
		// String.valueOf gives "null" instead of throwing when the match is null.
		return String.valueOf(match);
	}
}
