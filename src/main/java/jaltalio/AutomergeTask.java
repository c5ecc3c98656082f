/*
 * Automatically merges the rows below one row: it opens the session, then logs each row that the
 * window's applier reports as merged.
 */
package jaltalio;

/**
 * Merges every row below a row whose change is not in conflict, as the window's
 * {@link MergeApplier} decides.
 */
class AutomergeTask extends BatchTask {
	private final DiffItem node;

	AutomergeTask(MatlabInstallation session, DiffItem node, DiffController controller, MergeActionLog mergeActionLog) {
		super(session, controller, mergeActionLog);
		this.node = node;
	}

	@Override
	protected void execute() throws Exception {
		openSession();
		// The applier merges the rows itself, so each row returned goes straight to merged.
		for (DiffItem item : controller.getApplier().automerge(node))
			merged(item);
	}
}
