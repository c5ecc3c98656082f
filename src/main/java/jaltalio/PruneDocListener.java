/*
 * Re-validates the prune threshold each time the threshold field's document reports a change.
 */
package jaltalio;

import javax.swing.event.DocumentEvent;

class PruneDocListener extends DocumentAdapter {
	final ReportPreferencesPanel owner;

	PruneDocListener(ReportPreferencesPanel owner) {
		this.owner = owner;
	}

	@Override
	public void documentChanged(DocumentEvent e) {
		owner.validatePruneValue();
	}
}
