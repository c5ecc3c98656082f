package jaltalio;

/**
 * Runs tasks of the model tree view on the Swing event thread.
 */
class TreeEventHandler {
	final ModelTreeView view;

	TreeEventHandler(ModelTreeView view) {
		this.view = view;
	}
}
