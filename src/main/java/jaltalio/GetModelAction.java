/*
 * Action that has the auditing panel fetch values and then refresh its fields, in that order so
 * the fields show the fetched values.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class GetModelAction extends AbstractAction
{
	final AuditPanelActions owner;
	
	GetModelAction(AuditPanelActions owner, String string)
	{
		super(string);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.owner.fetchValues(true);
		owner.owner.refreshFields(true);  
	}
}
