/*
 * Wraps one Unicode code point as a token that matches exactly that code point and renders it as a
 * string, using a surrogate pair for supplementary characters.
 */
package jaltalio;

public class CodePointValue implements ModelToken {
	public final int codePoint;

	public CodePointValue(final int codePoint) {
		this.codePoint = codePoint;
	}

	@Override
	public boolean matches(final int ch) {
		return ch == this.codePoint;
	}

	@Override
	public String getRaw() {
		return String.valueOf(Character.toChars(this.codePoint));
	}

	@Override
	public String getText() {
		return String.valueOf(Character.toChars(this.codePoint));
	}

	@Override
	public String toString() {
		return String.valueOf(Character.toChars(this.codePoint));
	}
}
