/*
 * Runs as a batch task that opens its session once and then merges the given rows in list order.
 */
package jaltalio;

import java.util.List;

/**
 * Merges several rows of the results window, one after the other, until cancelled.
 */
class MultiMergeTask extends BatchTask {
	private final List<DiffItem> items;

	MultiMergeTask(MatlabInstallation session, List<DiffItem> items, DiffController controller, MergeActionLog mergeActionLog,
			MergeActionFactory factory) {
		super(session, controller, mergeActionLog);
		this.items = items;
	}

	@Override
	protected void execute() throws Exception {
		openSession();
		for (DiffItem item : items) {
			// Cancellation is checked before each row, so a row already being merged finishes and
			// the remaining rows are skipped.
			if (isCancelled())
				return;
			merge(item);
		}
	}
}
