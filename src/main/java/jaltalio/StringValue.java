/*
 * A type signature whose text is the raw form, while asString gives the parsed form. With the
 * one-argument constructor both are the same text. getValue returns the instance itself.
 */
package jaltalio;

/**
 * An unquoted text value. The parsed form, when given, is the text with its escapes resolved.
 */
public class StringValue extends TypeSignature implements ParsedValue {

	private final String parsed;

	public StringValue(String text) {
		this(text, text);
	}

	public StringValue(String raw, String parsed) {
		super(raw);
		this.parsed = parsed;
	}

	@Override
	public TypeSignature getValue() {
		return this;
	}

	@Override
	public String asString() {
		return parsed;
	}
}
