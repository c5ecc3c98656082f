/*
 * Finds the window that holds the auditing panel's content and builds a ListDialog over it. It
 * prepares the dialog, scans its items by index, and then shows it.
 */
package jaltalio;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
	 * Action for the audit panel's 'Open' button; opens the list dialog
	 * with its first DiffNode item selected.
	 */
	class OpenSelectionDialogAction extends AbstractAction
	{
		final AuditPanelActions owner;

		OpenSelectionDialogAction(AuditPanelActions owner, String string, Icon smallIcon)
		{
			super(string, smallIcon);
			this.owner = owner;
		}

		@Override
		public void actionPerformed(ActionEvent ev)
		{
			Window currentWindow = SwingUtilities.getWindowAncestor(owner.owner.getContentPanel());
			ListDialog lp = new ListDialog(currentWindow);
			BusyState.prepareDialog(lp);
			final int count = lp.getItemCount();
			// The scan stops at the first DiffNode; with none present, selectItem is never called.
			for (int i = 0; i < count; i++)
			{
				Object itm = lp.getItem(i);
				if (itm instanceof DiffNode)
				{
					lp.selectItem(i);
					break;
				}
			}
			
			// The selection is made before setVisible, so the dialog is already showing it when it
			// appears.
			lp.setVisible(true);
		}
	}
