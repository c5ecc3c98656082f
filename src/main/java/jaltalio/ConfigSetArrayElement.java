/*
 * Adds nothing to ConfigSetElement but its type; create is a factory that builds it from a model
 * builder.
 */
package jaltalio;

/**
 * A configuration set held in an array of configuration sets.
 */
public class ConfigSetArrayElement extends ConfigSetElement {

	public ConfigSetArrayElement(ModelBuilder b) {
		super(b);
	}

	public static ConfigSetArrayElement create(ModelBuilder b) {
		return new ConfigSetArrayElement(b);
	}
}
