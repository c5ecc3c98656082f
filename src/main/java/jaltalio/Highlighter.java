/*
 * Sets the HiliteAncestors parameter of one model's elements through a model store. It uses the
 * contributor element for the contributor role and the target element for any other role. The
 * counters build up across calls until reset, so callers read them after a batch.
 */
package jaltalio;

/**
 * Marks the elements of diff items in one model open in MATLAB, counting the elements it could
 * not mark.
 */
class Highlighter {
	private final ModelRole role;
	private final ModelStore store;
	private int errorCount;
	private int warningCount;

	Highlighter(ProgressMonitor monitor, DiffSession session, ModelRole role, ModelStore store, boolean clearFirst) {
		this.role = role;
		this.store = store;
	}

	/**
	 * Marks the item's element of this highlighter's model, or clears its mark. An item without an
	 * element in the model counts as a warning, a failure in MATLAB as an error.
	 */
	public void highlight(DiffItem item, boolean on) {
		ModelElement element = role == ModelRole.Contributor ? item.getMatch().getContributorElement()
				: item.getMatch().getTargetElement();
		if (element == null) {
			// The item has no element in this model, so nothing can be marked.
			warningCount++;
			return;
		}
		try {
			// "find" turns the mark on and "none" clears it.
			store.setParameter(element.getPath(), "HiliteAncestors", on ? "find" : "none");
		} catch (ModelException e) {
			DiffController.log.debug("Unable to highlight " + element.getPath(), e);
			// The failure is logged at debug level and counted instead of thrown, so the caller's
			// loop goes on with the next item.
			errorCount++;
		}
	}

	public boolean hasErrors() {
		return errorCount > 0;
	}

	public boolean hasWarnings() {
		return warningCount > 0;
	}

	public int getErrorCount() {
		return errorCount;
	}

	public int getWarningCount() {
		return warningCount;
	}

	public void reset() {
		errorCount = 0;
		warningCount = 0;
	}
}
