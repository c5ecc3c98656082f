package jaltalio;

import java.util.Collection;
import java.util.List;

import javax.swing.tree.TreeModel;

/**
 * The tree model of the results window: the rows of a comparison below a hidden root.
 */
public interface ModelTreeModel extends TreeModel {

	/**
	 * @return the top row of the comparison, or null when none is shown
	 */
	DiffItem getRootItem();

	/**
	 * @return the tree paths of those of the rows that the model shows
	 */
	List pathsFor(Collection nodes);

	/**
	 * Takes the row out of its parent and tells the listeners.
	 */
	void deleteNode(DiffItem node);
}
