/*
 * Ties the inherited setup-script dialog to the owner's workspaceSetup field, so reading and
 * saving the setup both go through that field and the owner sees every change.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Sets the setup scripts MATLAB runs for each model before reading its workspace.
 */
class CompareWorkspaceDialog extends SetupScriptDialog {
	CompareWorkspaceDialog(ParentWindow owner, boolean modal) {
		super(owner, modal, Localizer.lookupMessage(MessageKey.dlg_title_compare_workspace_setup));
	}

	@Override
	TreeTriple getSetup() {
		return owner.workspaceSetup;
	}

	@Override
	void setSetup(TreeTriple setup) {
		owner.workspaceSetup = setup;
	}
}
