package jaltalio;

/**
 * Handles the events of a results window.
 */
class DiffEventHandler {
	final DiffController controller;

	DiffEventHandler(DiffController controller) {
		this.controller = controller;
	}
}
