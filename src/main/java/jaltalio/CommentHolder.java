/*
 * An element that holds comments and gives named settings maps.
 */
package jaltalio;

import java.util.Collection;

/**
 * An element that holds comments (nested entries compared by name).
 */
public interface CommentHolder extends ModelElement {

	boolean hasComments();

	Collection getComments();

	Collection comments();

	/**
	 * The map of settings held under the name, or null.
	 */
	ElementMap getMap(String name);
}
