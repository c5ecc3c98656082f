/*
 * Inherits the Name value and the attribute map of ConfigSetElement unchanged.
 */
package jaltalio;

/**
 * A reference to a configuration set ("Simulink.ConfigSetRef").
 */
public class ConfigSetRefElement extends ConfigSetElement {

	public ConfigSetRefElement(ModelBuilder b) {
		super(b);
	}
}
