/*
 * Takes all of its behaviour, including the Name value, from ConfigSetElement.
 */
package jaltalio;

/**
 * A configuration set read from the configuration set part of a package.
 */
public class ConfigSetRootElement extends ConfigSetElement {

	public ConfigSetRootElement(ModelBuilder b) {
		super(b);
	}
}
