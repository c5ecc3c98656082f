/*
 * Enables the threshold field only while pruning is ticked, then re-validates the threshold, whose
 * red error colour depends on that box.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PruneToggleListener implements ActionListener {
	final ReportPreferencesPanel owner;

	PruneToggleListener(ReportPreferencesPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.pruneThresholdField.setEnabled(owner.pruneValuesBox.isSelected());
		owner.validatePruneValue();
	}
}
