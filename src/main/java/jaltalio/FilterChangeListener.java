/*
 * Forwards every tree selection change to the controller, which refreshes all dependent state; the
 * event's details are not read.
 */
package jaltalio;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Brings the buttons and actions of the results window up to date with the selected rows.
 */
class FilterChangeListener implements TreeSelectionListener {
	final DiffController controller;

	FilterChangeListener(DiffController controller) {
		this.controller = controller;
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		controller.refreshAll();
	}
}
