/*
 * Marks one token by its type, start and length in its lexer's source. TextLexer uses the package
 * fields start and length to move past the token and to join spans in textBetween.
 */
package jaltalio;

/**
 * A view into its lexer's source; getText cuts start to start+length on every call.
 */
public class TextToken {
	private final TextTokenType type;
	final int start;
	final int length;
	final TextLexer lexer;

	public TextToken(TextLexer lexer, TextTokenType type, int start, int length) {			
		this.lexer = lexer;
		this.type = type;
		this.start = start;
		this.length = length;
	}		

	public TextTokenType getType() {
		return type;
	}

	public String getText() {		
		return lexer.source.substring(start, start+length);	
	}

	@Override
	public String toString() {
		return getText();
	}
}
