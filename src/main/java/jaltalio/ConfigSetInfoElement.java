/*
 * Keeps its attributes in the inherited element map and adds no behaviour of its own.
 */
package jaltalio;

/**
 * The list of configuration sets of a package and the active one.
 */
public class ConfigSetInfoElement extends ElementMap {

	public ConfigSetInfoElement(ModelBuilder b) {
		super(b);
	}
}
