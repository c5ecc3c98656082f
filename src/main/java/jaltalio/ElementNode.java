/*
 * Extends IdentifiedNode with the single query isOwned.
 */
package jaltalio;

/**
 * A Stateflow box or function drawn as a plain rectangle.
 */
public interface ElementNode extends IdentifiedNode
{
	boolean isOwned();
}
