/*
 * Forwards each action from the HTML diff-highlighting check box to the owning panel's
 * notifyChanged, and does nothing else.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiffHighlightListener implements ActionListener {
	final ReportPreferencesPanel owner;

	DiffHighlightListener(ReportPreferencesPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.notifyChanged();
	}
}
