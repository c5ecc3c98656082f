/*
 * Holds plain text as a TypeSignature; create is the public way to make one.
 */
package jaltalio;

/**
 * A text value, such as a name given to an element on load.
 */
public class TextValue extends TypeSignature {

	protected TextValue(String text) {
		super(text);
	}

	public static TextValue create(String text) {
		return new TextValue(text);
	}
}
