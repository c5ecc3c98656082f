/*
 * Base for progress-dialog tasks that write reports, with helpers to run an exporter and to find
 * the screenshot session.
 */
package jaltalio;

/**
 * A report or review file written under a progress dialog.
 */
public abstract class ReportTask extends ProgressDialog.Task {

	/**
	 * @return true when the file was written and the user did not cancel
	 */
	public boolean wasSuccessful() {
		return isCompleted() && !isCancelled();
	}

	/**
	 * Runs the exporter and throws what made it fail.
	 */
	protected static void export(ReportExporter exporter) throws Exception {
		exporter.run();
		if (!exporter.succeeded()) {
			Throwable error = exporter.getError();
			// Checked and runtime exceptions are rethrown unchanged; an Error is wrapped in a
			// plain Exception as its cause.
			throw error instanceof Exception ? (Exception) error : new Exception(error);
		}
	}

	/**
	 * The MATLAB session that takes screenshots of the models, or null when none is open.
	 */
	protected static ModelStore openStore() {
		// Returns the store only when ModelFiles reports one available, so callers must handle
		// null.
		return ModelFiles.isStoreAvailable() ? ModelFiles.getStore() : null;
	}
}
