/*
 * Forwards each action from the contents-of-added-or-deleted-containers check box to the owning
 * panel's notifyChanged, and does nothing else.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContentsOptionListener implements ActionListener {
	final ReportPreferencesPanel owner;

	ContentsOptionListener(ReportPreferencesPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.notifyChanged();
	}
}
