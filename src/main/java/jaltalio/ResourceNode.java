/*
 * Adds to IdentifiedNode an accessor for the ModelNode behind the state.
 */
package jaltalio;

/**
 * A state backed by a Simulink resource, such as a Simulink based state.
 */
public interface ResourceNode extends IdentifiedNode
{
	ModelNode getModelNode();
}
