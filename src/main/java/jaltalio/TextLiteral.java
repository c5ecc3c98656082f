/*
 * Holds program-set text as a TypeSignature, passing it straight to the superclass.
 */
package jaltalio;

/**
 * A text value set by the program in place of the text read from the file.
 */
public class TextLiteral extends TypeSignature {

	public TextLiteral(String text) {
		super(text);
	}
}
