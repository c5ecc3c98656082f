package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * A merge run under a progress dialog of the results window. Each merged row is marked as run,
 * written to the merge log and returned in the result.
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
		return result;
	}

	/**
	 * Runs the row's merge operation in the target model; a row without one, or whose operation
	 * has already run, is left alone.
	 */
	protected void merge(DiffItem item, ModelStore store) throws ModelException {
		MergeOperation operation = item.getMergeOperation();
		if (operation == null || operation.getStatus().getState() != ExecutionState.NONEXECUTED)
			return;
		ModelElement target = item.getMatch().getTargetElement();
		ModelElement contributor = item.getMatch().getContributorElement();
		if (target != null && contributor != null) {
			for (Object a : contributor.getAttributes()) {
				Attribute attribute = (Attribute) a;
				store.setParameter(target.getPath(), attribute.getName(), String.valueOf(attribute.getValue()));
			}
		}
		operation.getStatus().setState(ExecutionState.EXECUTED);
		mergeActionLog.addEntry(new MergeDiffAction(operation.getType() + " " + item.getName()));
		result.add(item);
	}
}
