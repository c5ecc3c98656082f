package jaltalio;

/**
 * Defines an object with a name.
 */
public interface Named {

	/**
	 * Returns the name.
	 */
	public String getName();

}
