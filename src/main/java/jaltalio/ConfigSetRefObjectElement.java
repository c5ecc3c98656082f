/*
 * Adds nothing to ConfigSetRefElement; all of its behaviour is inherited.
 */
package jaltalio;

/**
 * A configuration set reference read as an object inside another element.
 */
public class ConfigSetRefObjectElement extends ConfigSetRefElement {

	public ConfigSetRefObjectElement(ModelBuilder b) {
		super(b);
	}
}
