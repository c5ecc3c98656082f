/*
 * Base of the Stateflow selections. It keeps the chart block path given at construction and
 * returns that same object.
 */
package jaltalio;

/**
 * The Stateflow object selected in MATLAB, with the path of its chart block.
 */
public abstract class StateflowSelection {
	private final BlockPath path;

	protected StateflowSelection(BlockPath path) {
		this.path = path;
	}

	public BlockPath getPath() {
		return path;
	}
}
