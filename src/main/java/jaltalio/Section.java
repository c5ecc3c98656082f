/*
 * Exposes two untyped collections of a section: its members and its elements.
 */
package jaltalio;

import java.util.Collection;

/**
 * A section of a unit, with its members and elements.
 */
public interface Section extends ModelElement {

	Collection getMembers();

	Collection getElements();
}
