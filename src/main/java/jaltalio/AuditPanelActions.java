/*
 * Builds the Swing actions behind the auditing panel's buttons. Each action keeps a back-reference
 * to this object, and its handler calls into the panel through owner.owner. Labels come from
 * Localizer lookups, and the open action has no label and only the panel's open icon.
 */
package jaltalio;

import com.garravik.component.l10n.messages.ComponentMessageKey;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

import javax.swing.Action;

class AuditPanelActions
{
	/**
	 * The panel whose methods every action here ends up calling.
	 */
	final AuditingPanel owner;
	
	protected final Action openAction;
	protected final Action applyAction;
	protected final Action clearAction;
	protected final Action getAction;
	protected final Action helpAction;
	protected final Action revertAction;
	
	AuditPanelActions(AuditingPanel owner)
	{
		this.owner = owner;
		
		openAction = new OpenSelectionDialogAction(this, null, AuditingPanel.openIcon);

		applyAction = new ApplyAction(this, Localizer.lookupMessage(ComponentMessageKey.apply));

		clearAction = new ClearAction(this, Localizer.lookupMessage(ComponentMessageKey.clear));
		
		getAction = new GetModelAction(this, Localizer.lookupMessage(MessageKey.auditing_panel_get));

		helpAction = new HelpAction(this, Localizer.lookupMessage(MessageKey.auditing_panel_help_msg), IconLoader.load( "help_16.png", "help_dark_mode_16.png" ));

		revertAction = new RevertAction(this, Localizer.lookupMessage(ComponentMessageKey.revert));
	}

}
