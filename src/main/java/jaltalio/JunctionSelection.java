/*
 * Stateflow selection of one junction: the block path goes to StateflowSelection, and the junction
 * reference is kept here.
 */
package jaltalio;

/**
 * A selected junction.
 */
public class JunctionSelection extends StateflowSelection {
	private final JunctionRef junction;

	public JunctionSelection(BlockPath path, JunctionRef junction) {
		super(path);
		this.junction = junction;
	}

	public JunctionRef getJunction() {
		return junction;
	}
}
