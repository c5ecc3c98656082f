/*
 * Model element that is one entry of a block, with its attribute and whether it identifies the
 * block.
 */
package jaltalio;

/**
 * An entry of a block; key entries identify the block.
 */
public interface ModelEntry extends ModelElement {

	boolean isKey();

	Attribute getAttribute();
}
