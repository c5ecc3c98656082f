/*
 * Bridges a finished review task to the results window.
 */
package jaltalio;

import javax.swing.SwingUtilities;

/**
 * Shows the results of a Peer Review File in the window once its models are unpacked.
 */
class ModelListener {
	final DiffController controller;
	final ReviewModel source;

	ModelListener(DiffController controller, ReviewModel source) {
		this.controller = controller;
		this.source = source;
	}

	/**
	 * Called by the review task runner when the review task has finished.
	 */
	public void taskFinished() {
		// loadReview is queued on the Swing event thread, so it runs there whichever thread calls
		// this method.
		SwingUtilities.invokeLater(() -> controller.loadReview(source));
	}
}
