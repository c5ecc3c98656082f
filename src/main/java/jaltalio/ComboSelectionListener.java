/*
 * Copies the entry picked in the panel's name combo into its name field, skipping null or empty
 * picks.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSelectionListener implements ActionListener
{
	final AuditingPanel owner;

	ComboSelectionListener(AuditingPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String selected = (String)owner.nameCombo.getSelectedItem();
		if (selected != null && !selected.isEmpty())
			owner.nameField.setText(selected);
		// Clearing the selection after each pick keeps the combo blank, so it acts as a chooser
		// rather than holding a value.
		owner.nameCombo.setSelectedIndex(-1);
	}
}
