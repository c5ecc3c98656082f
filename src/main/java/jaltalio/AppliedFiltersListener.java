/*
 * Forwards each action from the applied-filters check box to the owning panel's notifyChanged, and
 * does nothing else.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AppliedFiltersListener implements ActionListener {
	final ReportPreferencesPanel owner;

	AppliedFiltersListener(ReportPreferencesPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.notifyChanged();
	}
}
