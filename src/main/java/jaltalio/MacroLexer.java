/*
 * Splits macro text into tokens in one left-to-right pass. Braces and commas become one-character
 * tokens, and quoted runs become QuotedString or SingleQuote. Everything else, spaces included,
 * becomes String. tokenStart marks where the current token began, and position marks the next
 * unread character.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

class MacroLexer {

    private final String text;

    private List<Token> tokens = new ArrayList<>();

    private int tokenStart = 0;
    private int position = 0;

    private MacroLexer( String text) {
        this.text = text;
    }

    public static List<Token> tokenize( String text) throws MacroParseException {
        MacroLexer lexer = new MacroLexer( text);
        lexer.scanTokens();
        return lexer.tokens;
    }

    private boolean atEnd() {
        return position >= text.length();
    }

    /**
     * Returns -1 outside the text, which matches no delimiter, so callers need no separate bounds
     * check.
     */
    private int peekChar( int offset) {
        int index = position + offset;
        if ( index < 0 || index >= text.length())
            return -1;
        int result = text.charAt( index);
        return result;
    }

    private void addToken( TokenType type) {
        // Each token's text spans from the end of the previous token up to position.
        tokens.add( new Token( type, text.substring( tokenStart, position), tokenStart, position));
        tokenStart = position;
    }

    private void scanTokens() throws MacroParseException {

        while ( ! atEnd() ) {

            int ch = peekChar( 0);

            if ( ch == '\'' ) {

                scanQuoted();

            } else if ( ch == '{' ) {

                advance();
                addToken( TokenType.LBRACE);

            } else if ( ch == '}' ) {

                advance();
                addToken( TokenType.RBRACE);

            } else if ( ch == ',' ) {

                advance();
                addToken( TokenType.COMMA);

            } else {
                scanText();
            }

        }

    }

    private void scanQuoted() throws MacroParseException {
        advance();
        // So '' gives one SingleQuote token, and an empty quoted run cannot be written.
        if ( peekChar( 0) == '\'' ) { // a pair of '' stands for one quote character
            advance();
            addToken( TokenType.SingleQuote);
        } else {
            while ( ! atEnd() && peekChar( 0) != '\'' )
                advance();
            if ( atEnd() )
                throw new MacroParseException( "Unterminated quote");
            advance(); // over the final '
            // The token text keeps both quotes, for example 'a,b', and MacroExpander strips them.
            addToken( TokenType.QuotedString);
        }

    }

    private void advance() {
        position++;
    }

    private void scanText() {

        for ( ; ; ) {

            // The first character is consumed unchecked; scanTokens calls this only on a
            // non-delimiter, so every String token has at least one character.
            advance();
            int ch = peekChar( 0);
            if ( atEnd() || ch == '\'' || ch == '{' || ch == '}' || ch == ',' ) {
                addToken( TokenType.String);
                return;
            }

        }

    }

}
