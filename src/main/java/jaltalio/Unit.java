package jaltalio;

import java.util.Collection;
import java.util.Optional;

/**
 * A unit of definitions, with an optional section and its elements.
 */
public interface Unit extends ModelElement {

	Optional getSection();

	Collection getElements();
}
