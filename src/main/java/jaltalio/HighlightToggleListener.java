/*
 * Listens on the screenshots check box: it enables or disables the change-highlighting box to
 * match, then reports the change.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HighlightToggleListener implements ActionListener {
	final ReportPreferencesPanel owner;

	HighlightToggleListener(ReportPreferencesPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.updateHighlightEnabled();
		owner.notifyChanged();
	}
}
