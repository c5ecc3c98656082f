/*
 * A progress task that passes its owner dialog and task name to ProgressTask.
 */
package jaltalio;

/**
 * Shows why an element of the results window could not be displayed.
 */
class ElementDisplayListener extends ProgressTask {
	ElementDisplayListener(DiffController controller, ProgressDialog owner, String taskName) {
		super(owner, taskName);
	}
}
