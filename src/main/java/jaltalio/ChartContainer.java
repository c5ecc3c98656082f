/*
 * Gives access to what a Stateflow container holds, split into typed and untyped collections by
 * kind. It also says whether the content is compared on its own.
 */
package jaltalio;

import java.util.Collection;

/**
 * A Stateflow container (a chart or a state with content): its features, states, junctions,
 * ports, transitions and notes.
 */
public interface ChartContainer extends ModelElement {

	Collection getHeaders();

	Collection getBodies();

	Collection getItems();

	Collection<IdentifiedNode> getGroups();

	Collection<Connective> getConnectives();

	Collection<EntryExitPort> getPorts();

	Collection<Link> getLinks();

	Collection getElements();

	Collection getAnnotations();

	Collection getConnectors();

	/**
	 * Whether the content of the container is compared on its own.
	 */
	boolean isComparable();

	boolean hasContent();
}
