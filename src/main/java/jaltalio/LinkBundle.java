package jaltalio;

import java.util.ArrayList;

/**
 * Several transitions drawn as one; the bundle itself is not rendered, its links are.
 */
public interface LinkBundle extends Link
{
	/**
	 * @return the link whose geometry stands for the bundle, possibly null
	 */
	Link getPrimaryLink();

	/**
	 * @return the single links of the bundle
	 */
	ArrayList getLinks();
}
