/*
 * Handles clicks on the five audit detail check boxes: the panel re-evaluates its audit controls
 * first, then reports the change.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AuditOptionsListener implements ActionListener {
	final ReportPreferencesPanel owner;

	AuditOptionsListener(ReportPreferencesPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.updateAuditControls();
		owner.notifyChanged();
	}
}
