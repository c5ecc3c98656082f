/*
 * Action with a label and help icon that asks the auditing panel, through its AuditPanelActions
 * owner, to show its help.
 */
package jaltalio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class HelpAction extends AbstractAction
{
	final AuditPanelActions owner;

	HelpAction(AuditPanelActions owner, String string, Icon icon)
	{
		super(string, icon);
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.owner.showHelp();
	}
}
