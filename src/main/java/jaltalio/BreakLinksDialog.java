/*
 * Gives the shared setup-script dialog its title and routes its reads and writes to the owner's
 * breakLinksSetup field. The chosen scripts therefore live on the owner window, not in the dialog.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Sets the setup scripts MATLAB runs for each model before breaking its library links.
 */
class BreakLinksDialog extends SetupScriptDialog {
	BreakLinksDialog(ParentWindow owner, boolean modal) {
		super(owner, modal, Localizer.lookupMessage(MessageKey.dlg_title_break_library_links));
	}

	@Override
	TreeTriple getSetup() {
		return owner.breakLinksSetup;
	}

	@Override
	void setSetup(TreeTriple setup) {
		owner.breakLinksSetup = setup;
	}
}
