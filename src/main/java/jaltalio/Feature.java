/*
 * getValue returns a raw, untyped Collection of the feature's values.
 */
package jaltalio;

import java.util.Collection;

/**
 * A header, body or item feature, compared by its values.
 */
public interface Feature extends ModelElement {

	Collection getValue();
}
