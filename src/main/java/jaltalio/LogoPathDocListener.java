/*
 * Re-validates the logo path each time the logo-path field's document reports a change.
 */
package jaltalio;

import javax.swing.event.DocumentEvent;

class LogoPathDocListener extends DocumentAdapter {
	final ReportPreferencesPanel owner;

	LogoPathDocListener(ReportPreferencesPanel owner) {
		this.owner = owner;
	}

	@Override
	public void documentChanged(DocumentEvent e) {
		owner.validateLogoPath();
	}
}
