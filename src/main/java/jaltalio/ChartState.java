/*
 * A Stateflow state. Its name is cut from labelString, its bounds come from position, and
 * getSystem finds the nearest enclosing subchart by walking up through parent states.
 */
package jaltalio;

/**
 * A Stateflow state: its label, its position [x y width height] and what is nested in it.
 */
public class ChartState extends StateflowContainer implements IdentifiedNode, State, GeometryElement {

	public ChartState(ModelBuilder b) {
		super(b);
	}

	/**
	 * The name of the state: its label up to the first line end or '/'.
	 */
	@Override
	public String getName() {
		Attribute a = getLabelAttribute();
		if (a == null) {
			return "";
		}
		// The limit of 2 stops splitting after the first cut. "Active\nentry: x=1;" gives
		// "Active", and an empty label gives "".
		return a.getValue().getText().split("[\\r\\n/]", 2)[0].trim();
	}

	public Attribute getAttribute() {
		return getLabelAttribute();
	}

	public Attribute getLabelAttribute() {
		return attributes.get("labelString");
	}

	public Attribute getBounds() {
		return attributes.get("position");
	}

	/**
	 * Whether the state is a subchart, drawn as a box of its own.
	 */
	public boolean isSubsystem() {
		return "SUBCHART".equals(attributes.getString("superState"));
	}

	/**
	 * A state of a model file holds its content itself and refers to no other chart.
	 */
	public boolean isReference() {
		return false;
	}

	public String getReferenceName() {
		return null;
	}

	/**
	 * The nearest subchart the state is nested in, or null at the top of its chart.
	 */
	public IdentifiedNode getSystem() {
		// The walk stops at the first parent that is not a state, such as the chart, and null is
		// returned there.
		for (ElementBase p = parent; p instanceof ChartState; p = p.parent) {
			if (((ChartState) p).isSubsystem()) {
				return (ChartState) p;
			}
		}
		return null;
	}
}
