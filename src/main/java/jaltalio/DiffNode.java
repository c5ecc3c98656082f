/*
 * One row contract for both the model tree and the attribute tree, so the same table code can draw
 * either. In DiffItem the target, contributor and base cells come from the left, right and
 * ancestor versions.
 */
package jaltalio;

import java.util.List;

/**
 * A row of a difference tree: the model tree of the results window and the attribute tree of the
 * details tab. The value and kind members give the row's cells on each side.
 */
public interface DiffNode {

	Object getChild(int index);

	int getChildCount();

	List getChildren();

	String getName();

	NodeState getState();

	/**
	 * @return true when a filter hides the row's changes
	 */
	boolean isFiltered();

	String getTargetValue();

	String getContribValue();

	String getBaseValue();

	ChangeKind getTargetKind();

	ChangeKind getContribKind();
}
