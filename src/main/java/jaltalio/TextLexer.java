/*
 * Cuts text into tokens on demand. nextToken skips whitespace and picks the token kind from the
 * first character. It sends quotes to readString and unmatched characters to readLiteral, then
 * moves pos past the token. Tokens record only their start and length in source, so textBetween
 * can recover the exact text that spans several tokens. One cursor means tokens come in order and
 * cannot be read again.
 */
package jaltalio;

/**
 * Splits text into punctuation, quoted-string and literal tokens. Tokens hold offsets into source
 * rather than their own text.
 */
public class TextLexer {	
	final String source;	
	private int pos = 0;

	public TextLexer(String fileText) {
		this.source = fileText;
	}	

	/**
	 * Returns null at the end of input, including when only whitespace is left.
	 */
	public TextToken nextToken() {
		// Any call after the end keeps returning null.
		if (pos >= source.length())
			return null;

		TextToken token;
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
			// Every punctuation token is one character long.
			token = new TextToken(this, TextTokenType.LBRACKET, pos, 1);
			break;

		case ']':
			token = new TextToken(this, TextTokenType.RBRACKET, pos, 1);
			break;		

		case '{':
			token = new TextToken(this, TextTokenType.LBRACE, pos, 1);
			break;

		case '}':
			token = new TextToken(this, TextTokenType.RBRACE, pos, 1);
			break;	

		case '(':
			token = new TextToken(this, TextTokenType.LPAREN, pos, 1);
			break;

		case ')':
			token = new TextToken(this, TextTokenType.RPAREN, pos, 1);
			break;		


		case ',':
			token = new TextToken(this, TextTokenType.COMMA, pos, 1);
			break;

		case ';':
			token = new TextToken(this, TextTokenType.SEMICOLON, pos, 1);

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
	private TextToken readString() {				
		// A doubled quote stays inside the string: "'a''b' x" yields "'a''b'", length 6. The
		// closing quote ends the token at the next character that is not a quote. Input that ends
		// inside the string throws.
		int mark = pos;
		int state = 0;

		// go to the end of string - find the closing single quote (a doubled quote stays inside the string)
		for(int i = pos + 1; i < source.length(); i++) {
			if (source.charAt(i) == '\'') {
				// state is 1 right after a quote that may close the string; a following quote
				// makes it a doubled quote and sets state back to 0.
				state = (state == 0) ? 1 : 0;
			} else if (state != 0) {
				// The token stops before the first non-quote that follows a closing quote, so
				// "'abc' x" gives "'abc'". Input ending in state 0, such as "'abc", is
				// unterminated.
				return new TextToken(this, TextTokenType.STRING, mark, i - mark);
			}
		}
		
		// end of string 
		if (state != 0)
			return new TextToken(this, TextTokenType.STRING, mark, source.length() - mark);
		else
			throw new RuntimeException("unterminated string");
	}
	
	/** 
	 * Returns a literal token 
	 */
	private TextToken readLiteral() {		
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
				// For "abc,d" starting at 0, the comma at 3 ends the literal with length 3.
				return new TextToken(this, TextTokenType.LITERAL, mark, i - mark);
			} 	
		}
		
		// end of string 
		return new TextToken(this, TextTokenType.LITERAL, mark, source.length() - mark);
	}
	
	/**
	 * Covers first's start through last's end. Tokens at 2 (length 1) and 5 (length 3) give
	 * source[2, 8).
	 */
	public String textBetween(TextToken first, TextToken last) {				
		return source.substring(first.start, last.start + last.length);	
	}
}
