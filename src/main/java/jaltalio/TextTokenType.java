/*
 * Lists the token kinds TextLexer produces: one for each punctuation character, plus strings and
 * literals.
 */
package jaltalio;

public enum TextTokenType {
	/** The <code>(</code> character. */
	LPAREN, 

	/** The <code>)</code> character. */
	RPAREN, 

	/** The <code>{</code> character. */
	LBRACE, 

	/** The <code>}</code> character. */
	RBRACE, 

	/** The <code>[</code> character. */
	LBRACKET, 

	/** The <code>]</code> character. */
	RBRACKET, 
	
	/**
	 * The text includes both enclosing single quotes.
	 */
	STRING, 
	
	/**
	 * Any run up to whitespace, punctuation or a quote.
	 */
	LITERAL,
	
	/**
	 * The comma character, which TextParser skips between values.
	 */
	COMMA,
	
	SEMICOLON,

}
