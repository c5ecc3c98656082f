/*
 * Adds flags to a Stateflow identified node that tell whether it is owned, a placeholder or a
 * wrapper.
 */
package jaltalio;

/**
 * A Stateflow state that can hold other states, junctions and transitions.
 */
public interface ContainerNode extends IdentifiedNode
{
	/**
	 * @return true when the state belongs to a part of the chart identified on its own
	 */
	boolean isOwned();

	boolean isPlaceholder();

	/**
	 * @return true when the state wraps another model element; such a state is a WrapperNode
	 */
	boolean isWrapper();
}
