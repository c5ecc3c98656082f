/*
 * A chart element that is identified in the tree and may be owned.
 */
package jaltalio;

/**
 * A chart element that is identified on its own in the comparison tree.
 */
public interface ChartElement extends IdentifiedNode
{
	boolean isOwned();
}
