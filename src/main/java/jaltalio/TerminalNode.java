package jaltalio;

/**
 * A state-like container whose content is not drawn as a diagram, such as a truth table or a
 * MATLAB function.
 */
public interface TerminalNode extends ContainerNode
{
}
