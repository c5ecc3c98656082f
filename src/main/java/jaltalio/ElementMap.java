/*
 * Wraps a builder as a group element and chooses, from the builder's name, the subclass for known
 * Stateflow object kinds. create is the same factory under another name.
 */
package jaltalio;

/**
 * A group of named values with nested groups, such as a Stateflow object or a settings object.
 */
public class ElementMap extends ElementBase {

	public ElementMap(ModelBuilder b) {
		super(b);
	}

	/**
	 * Creates the element for a Stateflow object: a chart, state, transition, junction or port, a
	 * data, event or message item, or a plain map for the others.
	 */
	public static ElementMap fromBuilder(ModelBuilder b) {
		// The name is matched exactly and case-sensitively, and any unlisted name yields a plain
		// ElementMap. A null name makes the switch throw NullPointerException.
		switch (b.getName()) {
		case "chart":
			return new ChartModel(b);
		case "state":
			return new ChartState(b);
		case "transition":
			return new ChartTransition(b);
		case "junction":
			return new ChartJunction(b);
		case "port":
			return new ChartPort(b);
		case "data":
			return new DataItem(b);
		case "event":
			return new EventItem(b);
		case "message":
			return new MessageItem(b);
		default:
			return new ElementMap(b);
		}
	}

	public static ElementMap create(ModelBuilder b) {
		return fromBuilder(b);
	}

	/**
	 * The "Name" or "name" attribute, else the kind the group was read as (e.g. "src").
	 */
	@Override
	public String getName() {
		String name = super.getName();
		// kind is the group's read kind and is used only when no name attribute is present.
		return name == null ? kind : name;
	}

	/**
	 * The first nested group of the kind, or null.
	 */
	public ElementMap getMap(String name) {
		for (ModelElement child : children) {
			// Compares the argument with each child's kind, not its name, and searches direct
			// children only, in order.
			if (child instanceof ElementMap && name.equals(child.getKind())) {
				return (ElementMap) child;
			}
		}
		return null;
	}

	@Override
	public boolean isContainer() {
		// A group is always a container, even when it has no children.
		return true;
	}
}
