/*
 * Calls resetToPreferredSizes on the controller's bottomSplit for every action it receives, so the
 * divider moves back to fit the components' preferred sizes after the info panel collapses or
 * expands.
 */
package jaltalio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lays the lower part of the results window out again when the info panel is collapsed or
 * expanded, so the tabs take the room the panel frees or needs.
 */
class InfoPanelListener implements ActionListener {
	final DiffController controller;

	InfoPanelListener(DiffController controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		controller.bottomSplit.resetToPreferredSizes();
	}
}
