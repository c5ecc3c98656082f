/*
 * Shared by both language radio buttons; it forwards each action to the owning panel's
 * notifyChanged and does nothing else.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LanguageListener implements ActionListener {
	final ReportPreferencesPanel owner;

	LanguageListener(ReportPreferencesPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.notifyChanged();
	}
}
