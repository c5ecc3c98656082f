/*
 * Behaves exactly like ConfigSetRefElement; only its type differs.
 */
package jaltalio;

/**
 * A configuration set reference held in an array.
 */
public class ConfigSetRefArrayElement extends ConfigSetRefElement {

	public ConfigSetRefArrayElement(ModelBuilder b) {
		super(b);
	}
}
