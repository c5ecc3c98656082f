/*
 * Another subtype of ConfigSetRefElement whose whole behaviour is inherited.
 */
package jaltalio;

/**
 * A configuration set reference read from the configuration set part of a package.
 */
public class ConfigSetRefRootElement extends ConfigSetRefElement {

	public ConfigSetRefRootElement(ModelBuilder b) {
		super(b);
	}
}
