/*
 * Base of merge runs under a progress dialog. A subclass's execute calls openSession first so that
 * the models are loaded. It then calls merge for each row, or calls merged directly when the
 * applier has already done the merge. merged writes a log entry with the operation type and the
 * row name, and appends the row to the result, which the caller reads with getResult.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * A merge run under a progress dialog of the results window. Each row is merged through the
 * window's {@link MergeApplier}, written to the merge log and returned in the result.
 */
abstract class BatchTask extends ProgressDialog.Task {
	protected final MatlabInstallation session;
	protected final DiffController controller;
	protected final MergeActionLog mergeActionLog;
	private final List<DiffItem> result = new ArrayList<DiffItem>();

	BatchTask(MatlabInstallation session, DiffController controller, MergeActionLog mergeActionLog) {
		this.session = session;
		this.controller = controller;
		this.mergeActionLog = mergeActionLog;
	}

	/**
	 * @return the rows merged so far
	 */
	public List<DiffItem> getResult() {
		// The live list, which grows while the task runs.
		return result;
	}

	/**
	 * Opens the MATLAB session and loads the compared models into it: the merge changes them there.
	 * With an output model the merged left model is saved to that file.
	 */
	protected void openSession() throws ModelException {
		ModelStore store = ModelFiles.openSession(session);
		DiffSession files = (DiffSession) controller.getSource();
		// The left model is loaded first, and its handle is what setOutput points at the output
		// file.
		String target = store.load(files.getLeftFile());
		if (files.isOutput())
			store.setOutput(target, files.getOutputFile());
		store.load(files.getRightFile());
	}

	/**
	 * Merges the row; a row without a merge operation, or whose operation has already run, is left
	 * alone.
	 */
	protected void merge(DiffItem item) {
		// Rows for which the applier returns false are neither logged nor added to the result.
		if (controller.getApplier().merge(item))
			merged(item);
	}

	/**
	 * Writes the merged row to the merge log and adds it to the result.
	 */
	protected void merged(DiffItem item) {
		// The row needs a merge operation here, because its type goes into the log entry.
		mergeActionLog.addEntry(new MergeDiffAction(item.getMergeOperation().getType() + " " + item.getName()));
		result.add(item);
	}
}
