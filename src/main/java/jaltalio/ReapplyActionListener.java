/*
 * Listener that asks the auditing panel to update its state whenever it fires, ignoring the
 * event's contents.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReapplyActionListener implements ActionListener
{
	final AuditingPanel owner;

	ReapplyActionListener(AuditingPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.updateState();
	}
}
