/*
 * A Stateflow port or junction on a state boundary. It reads its role and label text from its
 * attributes and finds its owning state through its parent.
 */
package jaltalio;

import java.util.Optional;

/**
 * An entry or exit port (or junction) on the boundary of the Stateflow state holding it.
 */
public class ChartPort extends StateflowNode implements EntryExitPort, Placeholder, GeometryElement {

	public ChartPort(ModelBuilder b) {
		super(b);
	}

	/**
	 * The role given by "PortType", or null.
	 */
	public PortRole getRole() {
		String type = attributes.getString("PortType");
		// PortType must match a role name exactly, case included. A missing or unknown type gives
		// null.
		for (PortRole role : PortRole.values()) {
			if (role.name().equals(type)) {
				return role;
			}
		}
		return null;
	}

	public Optional<ModelElement> findOwner() {
		// The owner is present only when the parent is an identified node.
		return parent instanceof IdentifiedNode ? Optional.of(parent) : Optional.empty();
	}

	/**
	 * Ports of a model file belong to their state alone, not to a list of ports.
	 */
	public Attribute getPortList() {
		return null;
	}

	@Override
	public String getText() {
		String label = attributes.getString("labelString");
		// A port with no labelString gives "" rather than null.
		return label == null ? "" : label;
	}
}
