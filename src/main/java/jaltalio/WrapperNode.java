package jaltalio;

/**
 * A state that wraps a Simulink model element, such as a Simulink function or Simulink state.
 */
public interface WrapperNode extends ContainerNode
{
	/**
	 * @return the wrapped Simulink node
	 */
	ModelNode getModelNode();
}
