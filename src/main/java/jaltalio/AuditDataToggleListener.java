/*
 * Action listener that, on every action from its source, asks the owning report preferences panel
 * to update its audit controls.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables the audit options of the report preferences while audit data is included.
 */
class AuditDataToggleListener implements ActionListener {
	final ReportPreferencesPanel owner;

	AuditDataToggleListener(ReportPreferencesPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.updateAuditControls();
	}
}
