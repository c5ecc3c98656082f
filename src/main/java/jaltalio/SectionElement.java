/*
 * Gives its entries as a raw List, plus the attribute that holds its name.
 */
package jaltalio;

import java.util.List;

/**
 * A section whose entries are block parameter entries ({@link BlockElement}) paired by block
 * name.
 */
public interface SectionElement extends ModelElement {

	List getEntries();

	Attribute getNameAttribute();
}
