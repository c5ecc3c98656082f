/*
 * A subchart model element that exposes a marked flag and its model node.
 */
package jaltalio;

/**
 * A Stateflow state that is a subchart of a block.
 */
public interface SubchartState extends ModelElement {

	boolean isMarked();

	ModelNode getNode();
}
