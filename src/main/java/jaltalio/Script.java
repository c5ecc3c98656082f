/*
 * Stores the code at construction and appends it to the output as the element's whole content.
 */
package jaltalio;

/**
 * A script element whose code is written as it is, without escaping.
 */
public class Script extends Element {
	private final String code;

	public Script(String code) {
		super("script");
		this.code = code;
	}

	@Override
	protected void writeContent(StringBuilder out) {
		out.append(code);
	}
}
