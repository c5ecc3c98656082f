package jaltalio;

/**
 * A view into its lexer's source; getText cuts start to start+length on every call.
 */
public class Token3 {
	private final TokenType2 type;
	final int start;
	final int length;
	final Lexer2 lexer;

	public Token3(Lexer2 lexer, TokenType2 type, int start, int length) {			
		this.lexer = lexer;
		this.type = type;
		this.start = start;
		this.length = length;
	}		

	public TokenType2 getType() {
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
