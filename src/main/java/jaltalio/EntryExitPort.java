/*
 * Describes a port on a state's boundary by its id, role, port list attribute and text, plus an
 * owner lookup that may come back empty.
 */
package jaltalio;

import java.util.Optional;

/**
 * An entry or exit port on the boundary of a Stateflow state.
 */
public interface EntryExitPort extends ChartNode {

	int getId();

	PortRole getRole();

	/**
	 * The element owning the port, as found in the chart.
	 */
	Optional<ModelElement> findOwner();

	Attribute getPortList();

	String getText();
}
