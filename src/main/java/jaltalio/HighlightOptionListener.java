/*
 * Forwards each action from the change-highlighting check box to the owning panel's notifyChanged,
 * and does nothing else.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HighlightOptionListener implements ActionListener {
	final ReportPreferencesPanel owner;

	HighlightOptionListener(ReportPreferencesPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.notifyChanged();
	}
}
