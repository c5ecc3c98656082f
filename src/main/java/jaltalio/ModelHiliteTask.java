/*
 * ProgressDialog task that marks or unmarks changed elements in MATLAB. execute opens the target
 * and contributor models in the given ModelStore and makes one Highlighter per role. It then
 * passes every changed item of the result's model tree to both highlighters. At the end, the
 * warning and error counts of the two roles are summed into one log line.
 */
package jaltalio;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Highlights, or clears the highlighting of, the changed elements of the compared models in the
 * MATLAB session: both models are opened and each changed row is marked in each of them.
 */
public class ModelHiliteTask extends ProgressDialog.Task {
	private static final Logger LOG = LoggerFactory.getLogger(ModelHiliteTask.class);

	private final DiffSession session;
	private final DiffResult result;
	private final File target;
	private final File contributor;
	private final ModelStore store;
	private final boolean hilite;

	/**
	 * @param target      the model file of the target (left) side
	 * @param contributor the model file of the contributor (right) side
	 * @param hilite      true to highlight, false to clear the highlighting
	 */
	public ModelHiliteTask(DiffSession session, DiffResult result, File target, File contributor, ModelStore store,
			boolean hilite) {
		this.session = session;
		this.result = result;
		this.target = target;
		this.contributor = contributor;
		this.store = store;
		this.hilite = hilite;
	}

	@Override
	protected void execute() throws Exception {
		// With no result there is nothing to mark, and the models are not opened.
		if (result == null)
			return;
		// Both models are opened before any highlighting starts.
		store.open(target);
		store.open(contributor);
		Highlighter targetHighlighter = new Highlighter(ProgressMonitor.NO_OP, session, ModelRole.Target, store, false);
		Highlighter contributorHighlighter = new Highlighter(ProgressMonitor.NO_OP, session, ModelRole.Contributor, store,
				false);
		for (DiffItem item : PeerReviewSection.changedItems(result.getRoot().getModelItem())) {
			// Cancellation is checked between items, so items already handled stay marked or
			// cleared.
			if (isCancelled())
				return;
			targetHighlighter.highlight(item, hilite);
			contributorHighlighter.highlight(item, hilite);
		}
		LOG.info("Models " + (hilite ? "highlighted" : "unhighlighted") + "; elements not found: "
				+ (targetHighlighter.getWarningCount() + contributorHighlighter.getWarningCount()) + ", failures: "
				+ (targetHighlighter.getErrorCount() + contributorHighlighter.getErrorCount()));
	}
}
