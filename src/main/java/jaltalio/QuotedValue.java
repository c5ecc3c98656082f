package jaltalio;

/**
 * A double-quoted value; its text is the text between the quotes, escapes as written.
 */
public class QuotedValue extends TypeSignature {

	public QuotedValue(QuotedToken token) {
		super(token.getValue());
	}
}
