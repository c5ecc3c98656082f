/*
 * Base for actions on a tree selection. It copies the selected paths once at construction, drops
 * any path lying under another selected path, and passes the tree and remaining paths to
 * performAction when triggered. The tree's selection is never read again afterwards.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public abstract class TreeSelectionAction extends AbstractAction
{

	private final JTree tree;
	private final ArrayList selectedPaths;
	
	static void removeDescendants(Collection childNodes)
	{
		// Ancestors are looked up in a snapshot set, so a path is removed even when its selected
		// ancestor comes later, e.g. [/a/b, /a] leaves [/a]; removal goes through the iterator, so
		// the collection must support Iterator.remove.
		HashSet set = new HashSet(childNodes);
		
		for (Iterator iterator = childNodes.iterator(); iterator.hasNext();)
		{
			TreePath p = (TreePath)(iterator.next());
			
			p = p.getParentPath();
			while (p != null)
			{
				if( set.contains(p) )
				{
					iterator.remove();
					break;
				}
				p = p.getParentPath();
			}
		}
		
	}
	
	/**
	 * Builds one path per child of the path's last node, in model order; a leaf gives an empty
	 * array.
	 */
	static TreePath[] childPaths(TreePath path, TreeModel model)
	{
		Object parent = path.getLastPathComponent();
		int count = model.getChildCount(parent);
		TreePath[] paths = new TreePath[count];
		for (int i = 0; i < count; i++)
		{
			Object child = model.getChild(parent, i);
			paths[i] = path.pathByAddingChild(child);
		}
		return paths;
	}

	protected TreeSelectionAction(String name, Icon icon, JTree tree, TreePath... selectedPaths)
	{
		super(name, icon);
		this.tree = tree;

		// A null array gives an empty list; copying into an ArrayList matters because
		// Arrays.asList cannot shrink, and removeDescendants removes entries.
		this.selectedPaths =
			selectedPaths == null ? new ArrayList() : new ArrayList( Arrays.asList(selectedPaths) );
		// Remove any selected paths who are descendants of others
		removeDescendants( this.selectedPaths );
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		performAction(tree, selectedPaths);
	}

	public abstract void performAction(JTree tree, Collection selectedPaths);

}
