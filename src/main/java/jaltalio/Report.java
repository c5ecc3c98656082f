/*
 * Bundles a DiffSession with a ModelFiles built from its left, right and base files; merge options
 * and the workspace flag are read from the session on each call.
 */
package jaltalio;

/**
 * One report about a comparison: the comparison, its model files and its merge options.
 */
public class Report {
	private final DiffSession comparison;
	private final ModelFiles modelFiles;

	public Report(DiffSession comparison) {
		this.comparison = comparison;
		// Made once here, so later calls return this same object.
		this.modelFiles = new ModelFiles(comparison.getLeftFile(), comparison.getRightFile(), comparison.getBaseFile());
	}

	public DiffSession getComparison() {
		return comparison;
	}

	public ModelFiles getModelFiles() {
		return modelFiles;
	}

	public MergeOptions getMergeOptions() {
		return comparison.getMergeOptions();
	}

	/**
	 * True when the comparison included the MATLAB workspaces.
	 */
	public boolean hasWorkspaceResults() {
		return comparison.isWorkspaceDiff();
	}
}
