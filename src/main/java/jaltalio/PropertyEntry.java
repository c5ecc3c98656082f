/*
 * Creates a model attribute, with fixed third argument 0, for model upgrades.
 */
package jaltalio;

/**
 * An attribute the program adds or moves while upgrading a model on load.
 */
public class PropertyEntry extends Attribute {

	public PropertyEntry(String name, TypeSignature value, PropertyFlag flag) {
		// Passes 0 as the third Attribute argument for every entry.
		super(name, value, 0, flag);
	}
}
