package jaltalio;

/**
 * Shows why the reclassification of the results failed.
 */
class ReclassifyListener extends ProgressTask {
	final DiffController controller;

	ReclassifyListener(DiffController controller, ProgressDialog owner, String taskName) {
		super(owner, taskName);
		this.controller = controller;
	}
}
