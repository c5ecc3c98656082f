package jaltalio;

/**
 * Hears when a model of the window's source is opened, and brings the window's actions up to
 * date.
 */
class ModelOpenListener {
	final DiffController controller;
	final DiffSource source;

	ModelOpenListener(DiffController controller, DiffSource source) {
		this.controller = controller;
		this.source = source;
	}

	public void modelOpened() {
		controller.refreshAll();
	}
}
