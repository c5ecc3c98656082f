/*
 * Passes a model change on to whichever it was built with, a tree view or a DiffController. Each
 * constructor sets one of the two and leaves the other null, and the changed model passed in is
 * not used.
 */
package jaltalio;

/**
 * Hears that the model of the results window changed: the tree view filters its rows again, the
 * window brings its actions up to date.
 */
class ModelChangeListener {
	final ModelTreeView view;
	final DiffController controller;

	ModelChangeListener(ModelTreeView view) {
		this.view = view;
		this.controller = null;
	}

	ModelChangeListener(DiffController controller) {
		this.view = null;
		this.controller = controller;
	}

	public void modelChanged(Object model) {
		if (view != null) {
			view.refreshModel();
		}
		if (controller != null) {
			controller.refreshAll();
		}
	}
}
