/*
 * Holds the label of the state that a transition end refers to; the label is fixed at
 * construction.
 */
package jaltalio;

/**
 * A transition end at a state, known by its label.
 */
public class NamedEnd implements EndpointRef {
	private final String label;

	public NamedEnd(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
