/*
 * Highlights one compared element inside its model file. execute picks the element of the row's
 * match for the role, opens the file of that side through a store session, and then sets the
 * highlight parameter on the element's path.
 */
package jaltalio;

/**
 * Opens the element of a row in its model in MATLAB, on the side of the given role.
 */
class ElementDisplayTask extends ProgressDialog.Task {
	final DiffSession session;
	final ModelSource modelSource;
	final DiffItem item;
	final ModelRole role;

	ElementDisplayTask(DiffController controller, DiffSession session, ModelSource modelSource, DiffItem item, ModelRole role) {
		this.session = session;
		this.modelSource = modelSource;
		this.item = item;
		this.role = role;
	}

	@Override
	protected void execute() throws Exception {
		// Contributor takes the right version and the right file, and any other role takes the
		// left ones, so the element and the opened file always come from the same side.
		ModelElement element = role == ModelRole.Contributor ? item.getMatch().getContributorElement()
				: item.getMatch().getTargetElement();
		ModelStore store = ModelFiles.openSession(modelSource.getSession());
		// When the element is missing on this side, the file is still opened but nothing is
		// highlighted.
		store.open(role == ModelRole.Contributor ? session.getRightFile() : session.getLeftFile());
		// A Stateflow object is shown by its chart block.
		if (element instanceof StateflowNode && ((StateflowNode) element).getChart() != null)
			store.setParameter(((StateflowNode) element).getChart().getChartPath(), "HiliteAncestors", "find");
		else if (element != null)
			store.setParameter(element.getPath(), "HiliteAncestors", "find");
	}
}
