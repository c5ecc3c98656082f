/*
 * Handles the logo check box: it enables or disables the path field and browse button, then
 * re-validates the path.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogoToggleListener implements ActionListener {
	final ReportPreferencesPanel owner;

	LogoToggleListener(ReportPreferencesPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.updateLogoControls();
		owner.validateLogoPath();
	}
}
