/*
 * Base for all item tests; each instance gets its own logger.
 */
package jaltalio;

import org.apache.log4j.Logger;

public abstract class PropertyMatcher {

	protected Logger logger = Logger.getLogger(PropertyMatcher.class);

	public abstract boolean matches(Item item);

}
