/*
 * Stores a port specification as text, compared like other typed values.
 */
package jaltalio;

/**
 * A port specification structure, held in its normalized text.
 */
public class PortSpecificationValue extends TypeSignature {

	public PortSpecificationValue(String text) {
		super(text);
	}
}
