package jaltalio;

/**
 * Merges every row below a row whose change is not in conflict.
 */
class AutomergeTask extends BatchTask {
	private final DiffItem node;

	AutomergeTask(MatlabInstallation session, DiffItem node, DiffController controller, MergeActionLog mergeActionLog) {
		super(session, controller, mergeActionLog);
		this.node = node;
	}

	@Override
	protected void execute() throws Exception {
		mergeAll(node, ModelFiles.openSession(session));
	}

	private void mergeAll(DiffItem item, ModelStore store) throws ModelException {
		if (isCancelled())
			return;
		if (!item.isConflict())
			merge(item, store);
		for (Object child : item.getChildren())
			mergeAll((DiffItem) child, store);
	}
}
