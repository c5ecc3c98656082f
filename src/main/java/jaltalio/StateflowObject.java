/*
 * Classifies Stateflow data, events and messages by the prefix of their "scope" text, reads the
 * parent's Stateflow id from "linkNode", and never reports a null name.
 */
package jaltalio;

/**
 * A Stateflow data, event or message; its "scope" tells whether it is an input or an output of
 * its chart.
 */
public abstract class StateflowObject extends ElementMap {

	protected StateflowObject(ModelBuilder b) {
		super(b);
	}

	/**
	 * The "scope" attribute, e.g. INPUT_DATA or OUTPUT_EVENT; empty when absent.
	 */
	protected String getScope() {
		Attribute a = attributes.get("scope");
		// An absent scope gives "", so isInput and isOutput are then both false.
		return a == null ? "" : a.getValue().getText();
	}

	public boolean isInput() {
		return getScope().startsWith("INPUT_");
	}

	public boolean isOutput() {
		return getScope().startsWith("OUTPUT_");
	}

	/**
	 * The Stateflow id of the parent object, taken from "linkNode", or -1.
	 */
	int getLinkParent() {
		Attribute a = attributes.get("linkNode");
		if (a != null && a.getValue() instanceof NumericArray) {
			// Only the first number of the array is used, so the array must hold at least one
			// value.
			return ((NumericArray) a.getValue()).values[0].intValue();
		}
		return -1;
	}

	@Override
	public String getName() {
		String name = super.getName();
		// A null name becomes "", so callers can compare names without null checks.
		return name == null ? "" : name;
	}
}
