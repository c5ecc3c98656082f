/*
 * Batch task that merges one row, opening the session before the merge on each execute.
 */
package jaltalio;

/**
 * Merges one row of the results window.
 */
class MergeTask extends BatchTask {
	private final DiffItem item;

	MergeTask(MatlabInstallation session, DiffItem item, DiffController controller, MergeActionLog mergeActionLog) {
		super(session, controller, mergeActionLog);
		this.item = item;
	}

	@Override
	protected void execute() throws Exception {
		openSession();
		merge(item);
	}
}
