package jaltalio;

/**
 * A state drawn in place of a junction.
 */
public interface JunctionElement extends IdentifiedNode
{
}
