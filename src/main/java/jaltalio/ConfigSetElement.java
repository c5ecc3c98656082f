/*
 * Keeps a configuration set's attributes in the inherited map; its value is the attribute stored
 * under Name.
 */
package jaltalio;

/**
 * A configuration set ("Simulink.ConfigSet").
 */
public class ConfigSetElement extends ElementMap {

	public ConfigSetElement(ModelBuilder b) {
		super(b);
	}

	/**
	 * The name of the configuration set.
	 */
	public Attribute getValue() {
		return attributes.get("Name");
	}
}
