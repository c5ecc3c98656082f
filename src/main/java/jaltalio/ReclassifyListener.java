/*
 * Shows a failed reclassification with the default error handling.
 */
package jaltalio;

/**
 * Shows why the reclassification of the results failed.
 */
class ReclassifyListener extends ProgressTask {
	ReclassifyListener(DiffController controller, ProgressDialog owner, String taskName) {
		super(owner, taskName);
	}
}
