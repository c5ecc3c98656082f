/*
 * A Stateflow selection identified by its label, stored beside the chart block path that
 * StateflowSelection keeps.
 */
package jaltalio;

/**
 * A selected state, function, chart or annotation, known by its label.
 */
public class StateSelection extends StateflowSelection {
	private final String label;

	public StateSelection(BlockPath path, String label) {
		super(path);
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
