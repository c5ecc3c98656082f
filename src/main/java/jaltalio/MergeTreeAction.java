/*
 * Tree action that applies the diff items behind the selected tree paths, then calls
 * updateSelection with a null list. Only paths whose last node is a DiffItem count. A single such
 * item is expanded through collectItems, while none or several are ordered with an ItemComparator,
 * and each resulting item is applied in turn.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class MergeTreeAction extends TreeSelectionAction
{

	public static final String menuTitle =
		Localizer.lookupMessage(MessageKey.menu_hierarchy_merge);

	public static final ImageIcon largeIcon = IconLoader.load( "merge_tree_24.png", "merge_tree_dark_mode_24.png" );
	public static final ImageIcon smallIcon = IconLoader.load( "merge_tree_16.png", "merge_tree_dark_mode_16.png" );


	private final DiffController controller;

	public MergeTreeAction(DiffController controller, JTree tree, TreePath... selectedTreePaths)
	{
		super(menuTitle, smallIcon, tree, selectedTreePaths);
		this.controller = controller;
	}

	@Override
	public void performAction(JTree tree, Collection selectedTreePaths)
	{
		List selectedDiffItems = new ArrayList();
		if (selectedTreePaths != null)
		{
			for (final Object tpObj : selectedTreePaths)
			{
				TreePath tp = (TreePath)tpObj;
				Object lastComponent = tp.getLastPathComponent();
				// Paths that end in any other node type are skipped.
				if (lastComponent instanceof DiffItem)
					selectedDiffItems.add((DiffItem)lastComponent);
			}
		}

		List diffItems;
		// Exactly one item lets collectItems decide what to apply from it; selecting three items
		// instead sorts those three and applies them in comparator order.
		if (selectedDiffItems.size() == 1)
			diffItems = controller.collectItems((DiffItem)selectedDiffItems.get(0));
		else
			diffItems = controller.sortItems(selectedDiffItems, new ItemComparator());

		for (DiffItem di : (List<DiffItem>)diffItems)
			controller.getApplier().apply(di);
		
		controller.updateSelection((List)null);
	}

}
