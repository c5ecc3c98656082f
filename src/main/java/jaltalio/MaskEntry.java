/*
 * Stores a mask parameter, whose properties are read by name from the inherited attributes.
 */
package jaltalio;

/**
 * A mask parameter, with properties such as "Name", "Prompt" and "Value".
 */
public class MaskEntry extends ElementBase {

	public MaskEntry(ModelBuilder b) {
		super(b);
	}

	public Attribute getProperty(String name) {
		// Returns null when the parameter has no property with that name.
		return attributes.get(name);
	}
}
