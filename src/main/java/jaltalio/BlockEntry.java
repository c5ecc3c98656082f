/*
 * A minimal view of a block for the model upgrade: its name attribute and its attribute list.
 */
package jaltalio;

/**
 * A block as the model upgrade sees it: a name attribute and the attributes to add to.
 */
public interface BlockEntry {

	Attribute getNameAttribute();

	AttributeList getAttributes();
}
