package jaltalio;

/**
 * Runs tasks of the model tree view on the Swing event thread.
 */
class TreeEventHandler {
	TreeEventHandler(ModelTreeView view) {
	}
}
