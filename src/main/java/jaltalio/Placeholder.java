/*
 * Models a boundary junction or port of a Stateflow state, giving its role and holding element.
 */
package jaltalio;

/**
 * A junction that stands for a port on the boundary of its parent state (entry or exit port or
 * junction). SubviewerFilter collects it as a port, not as a junction.
 */
public interface Placeholder extends JunctionNode, ChartNode
{
	PortRole getRole();

	/**
	 * @return the element holding this port, usually the state it sits on
	 */
	ModelElement getParent();
}
