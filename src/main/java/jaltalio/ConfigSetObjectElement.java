/*
 * Shares all behaviour with ConfigSetElement, including the Name value; only its type differs.
 */
package jaltalio;

/**
 * A configuration set read as an object inside another element.
 */
public class ConfigSetObjectElement extends ConfigSetElement {

	public ConfigSetObjectElement(ModelBuilder b) {
		super(b);
	}
}
