package jaltalio;

/**
 * Splits text into punctuation, quoted-string and literal tokens. Tokens hold offsets into source
 * rather than their own text.
 */
public class Lexer2 {	
	final String source;	
	private int pos = 0;

	public Lexer2(String fileText) {
		this.source = fileText;
	}	

	/**
	 * Returns null at the end of input, including when only whitespace is left.
	 */
	public Token3 nextToken() {
		if (pos >= source.length())
			return null;

		Token3 token;
		char c = source.charAt(pos);

		while(Character.isWhitespace(c)) {
			pos++;
			if (pos >= source.length())
				return null;
			c = source.charAt(pos);
		};

		switch(c) {
		case '\'':
			token = readString();
			break;

		case '[':
			token = new Token3(this, TokenType2.LBRACKET, pos, 1);
			break;

		case ']':
			token = new Token3(this, TokenType2.RBRACKET, pos, 1);
			break;		

		case '{':
			token = new Token3(this, TokenType2.LBRACE, pos, 1);
			break;

		case '}':
			token = new Token3(this, TokenType2.RBRACE, pos, 1);
			break;	

		case '(':
			token = new Token3(this, TokenType2.LPAREN, pos, 1);
			break;

		case ')':
			token = new Token3(this, TokenType2.RPAREN, pos, 1);
			break;		


		case ',':
			token = new Token3(this, TokenType2.COMMA, pos, 1);
			break;

		case ';':
			token = new Token3(this, TokenType2.SEMICOLON, pos, 1);

			break;			

		default:
			token = readLiteral();
		}

		// Moving pos by the token's length starts the next call right after this token.
		this.pos += token.length;	

		return token;
	}

	/**
	 * Returns a string token 
	 */
	private Token3 readString() {				
		// A doubled quote stays inside the string: "'a''b' x" yields "'a''b'", length 6. The
		// closing quote ends the token at the next character that is not a quote. Input that ends
		// inside the string throws.
		int mark = pos;
		int state = 0;

		// go to the end of string - find the closing single quote (a doubled quote stays inside the string)
		for(int i = pos + 1; i < source.length(); i++) {
			if (source.charAt(i) == '\'') {
				state = (state == 0) ? 1 : 0;
			} else if (state != 0) {
				return new Token3(this, TokenType2.STRING, mark, i - mark);
			}
		}
		
		// end of string 
		if (state != 0)
			return new Token3(this, TokenType2.STRING, mark, source.length() - mark);
		else
			throw new RuntimeException("unterminated string");
	}
	
	/** 
	 * Returns a literal token 
	 */
	private Token3 readLiteral() {		
		// The first character is always taken, so a literal has length at least 1. It stops at
		// whitespace, brackets, braces, parentheses, a comma, a semicolon or a quote.
		int mark = pos;		
		
		for(int i = pos + 1; i < source.length(); i++) {
			char c = source.charAt(i);			
			
			if (Character.isWhitespace(c) ||
				c == '(' || c == ')' ||
				c == '{' || c == '}' ||
				c == '[' || c == ']' ||
				c == ',' || c == ';' ||
				c == '\'') {								
				return new Token3(this, TokenType2.LITERAL, mark, i - mark);
			} 	
		}
		
		// end of string 
		return new Token3(this, TokenType2.LITERAL, mark, source.length() - mark);
	}
	
	/**
	 * Covers first's start through last's end. Tokens at 2 (length 1) and 5 (length 3) give
	 * source[2, 8).
	 */
	public String textBetween(Token3 first, Token3 last) {				
		return source.substring(first.start, last.start + last.length);	
	}
}
