/*
 * Gives the name, value and kind that property matchers test.
 */
package jaltalio;

public abstract class Item {

	public abstract String getName();

	public abstract String getValue();

	public abstract int getKind();

}
