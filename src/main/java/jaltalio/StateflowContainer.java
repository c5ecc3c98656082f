/*
 * Gives the Stateflow objects nested in a chart or state by filtering its children by type. Each
 * getter builds a new list in child order through childrenOf, so callers can change the result
 * without touching the children. The header, body, item, annotation and connector getters always
 * return empty lists. hasContent, which also decides isComparable, needs at least one state,
 * junction or transition child.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A chart or state with the states, junctions, ports and transitions nested in it.
 */
public abstract class StateflowContainer extends StateflowNode implements ChartContainer {

	protected StateflowContainer(ModelBuilder b) {
		super(b);
	}

	/**
	 * isInstance also accepts subclasses, so children of any subtype of type are included and
	 * cast.
	 */
	private <T> List<T> childrenOf(Class<T> type) {
		List<T> result = new ArrayList<>();
		for (ModelElement child : children) {
			if (type.isInstance(child)) {
				result.add(type.cast(child));
			}
		}
		return result;
	}

	/**
	 * Stateflow containers have no header, body or item features.
	 */
	public Collection getHeaders() {
		return Collections.emptyList();
	}

	public Collection getBodies() {
		return Collections.emptyList();
	}

	public Collection getItems() {
		return Collections.emptyList();
	}

	/**
	 * The states nested directly in the container.
	 */
	public Collection<IdentifiedNode> getGroups() {
		return childrenOf(IdentifiedNode.class);
	}

	public Collection<Connective> getConnectives() {
		return childrenOf(Connective.class);
	}

	public Collection<EntryExitPort> getPorts() {
		return childrenOf(EntryExitPort.class);
	}

	public Collection<Link> getLinks() {
		return childrenOf(Link.class);
	}

	/**
	 * The junctions and ports of the container.
	 */
	public Collection getElements() {
		// Returns the children that are JunctionNode instances.
		return childrenOf(JunctionNode.class);
	}

	/**
	 * Ports are listed by {@link #getPorts()}; a model file gives no other annotations.
	 */
	public Collection getAnnotations() {
		return Collections.emptyList();
	}

	/**
	 * Transitions of a model file connect states, junctions and ports only, never other links.
	 */
	public Collection getConnectors() {
		return Collections.emptyList();
	}

	/**
	 * A container with no states, junctions or transitions is not compared, e.g. one that holds
	 * only ports.
	 */
	public boolean isComparable() {
		return hasContent();
	}

	public boolean hasContent() {
		for (ModelElement child : children) {
			// Stops at the first qualifying child. Ports alone do not count as content.
			if (child instanceof IdentifiedNode || child instanceof JunctionNode || child instanceof Link) {
				return true;
			}
		}
		return false;
	}
}
