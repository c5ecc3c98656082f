/*
 * Swing action that, when triggered, calls apply() on the AuditingPanel reached through its
 * AuditPanelActions owner.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ApplyAction extends AbstractAction
{
	final AuditPanelActions owner;

	ApplyAction(AuditPanelActions owner, String string)
	{
		super(string);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.owner.apply();
	}
}
