/*
 * Turns a quoted .mdl token into its plain text value.
 */
package jaltalio;

/**
 * A double-quoted value of an .mdl file; its text is the text between the quotes with the
 * escapes resolved ("\n" a new line, "\t" a tab, "\r" a carriage return, any other character
 * after a backslash itself), as an .slx file gives the same value.
 */
public class QuotedValue extends TypeSignature {

	public QuotedValue(QuotedToken token) {
		super(unescape(token.getValue()));
	}

	private static String unescape(String s) {
		// Text with no backslash is returned unchanged, without copying.
		if (s.indexOf('\\') < 0) {
			return s;
		}
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A backslash at the very end has no following character and is kept as is. "a\q"
			// becomes "aq", and the two characters backslash-n become a newline.
			if (c == '\\' && i + 1 < s.length()) {
				c = s.charAt(++i);
				c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c;
			}
			b.append(c);
		}
		return b.toString();
	}
}
