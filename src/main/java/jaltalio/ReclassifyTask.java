/*
 * Reclassifies every row of a result, running as a progress dialog task. It walks the tree
 * depth-first from the root item and re-runs each match's classification with the comparison
 * context. It records whether any state changed. wasReclassified is meaningful once the task has
 * finished.
 */
package jaltalio;

import com.garravik.product.simmerge.DiffConfig;

/**
 * Classifies the rows of a result again against the matches of the comparison, after the
 * models changed.
 */
class ReclassifyTask extends ProgressDialog.Task {
	private final DiffRoot root;
	private final DiffConfig config;
	private final DiffContext context;
	private volatile boolean reclassified;

	ReclassifyTask(DiffRoot root, DiffConfig config, Target target, Target contributor, boolean reclassify,
			DiffContext context) {
		this.root = root;
		this.config = config;
		this.context = context;
	}

	@Override
	protected void execute() throws Exception {
		if (root != null && root.getDiffItem() != null)
			classify(root.getDiffItem());
	}

	private void classify(DiffItem item) {
		// Cancellation is checked once per row, so the walk stops at the next row reached and
		// leaves the rest unclassified.
		if (isCancelled())
			return;
		NodeState before = item.getMatch().getState();
		item.getMatch().classify(context, config.hasBase());
		// Compares the state before and after classification with !=. Once any row changes, the
		// flag stays true.
		reclassified |= before != item.getMatch().getState();
		// Children are visited after their parent, each cast to DiffItem.
		for (Object child : item.getChildren())
			classify((DiffItem) child);
	}

	/**
	 * @return true when a row changed its state
	 */
	public boolean wasReclassified() {
		return reclassified;
	}
}
