/*
 * Swing action that, when triggered, calls clear() on the AuditingPanel reached through its
 * AuditPanelActions owner.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearAction extends AbstractAction
{
	final AuditPanelActions owner;

	ClearAction(AuditPanelActions owner, String string)
	{
		super(string);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.owner.clear();
	}
}
