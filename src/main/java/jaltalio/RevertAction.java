/*
 * Swing action that, when triggered, calls revert() on the AuditingPanel reached through its
 * AuditPanelActions owner.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RevertAction extends AbstractAction
{
	final AuditPanelActions owner;

	RevertAction(AuditPanelActions owner, String string)
	{
		super(string);
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.owner.revert();
	}

}
