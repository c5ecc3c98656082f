/*
 * A row passes only when the model finds at least one tree path for it; without a model, no row
 * passes.
 */
package jaltalio;

import java.util.Collections;

/**
 * The filter of the model tree as it stands: a row passes when the tree shows it.
 */
public class FilterState {
	private final ModelTreeModel model;

	FilterState(ModelTreeModel model) {
		this.model = model;
	}

	public boolean accepts(DiffItem node) {
		return model != null && !model.pathsFor(Collections.singleton(node)).isEmpty();
	}
}
